package com.norvirex.norvirex.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Players in a row each (name); setSelection marks one player as the chosen one, and with selectionEnabled so
 * does a tap (selectPlayer).
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public boolean selectionEnabled;
    private int selectedPosition = -1;

    public PlayerAdapter(int layoutResId, List<Player> data, Context context) {
        super(layoutResId, data);
    }

    public void selectPlayer(View view, Player player, int position) {
        if (selectionEnabled) {
            setSelection(position);
        }
    }

    /** Marks the player at this position as the chosen one. */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen player, or null. */
    public Player getSelectedPlayer() {
        return selectedPosition >= 0 && selectedPosition < getData().size() ? getData().get(selectedPosition) : null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setGone(R.id.ivSelected, helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
