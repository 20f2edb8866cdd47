package com.norvirex.norvirex.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Players in a row each (name); with selectionEnabled a tap (selectPlayer) marks one player as the chosen one.
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public boolean selectionEnabled;
    private int selectedPosition = -1;

    public PlayerAdapter(int layoutResId, List<Player> data, Context context) {
        super(layoutResId, data);
    }

    public void selectPlayer(View view, Player player, int position) {
        if (selectionEnabled) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /** The chosen player, or null. */
    public Player getSelectedPlayer() {
        return selectedPosition >= 0 && selectedPosition < getData().size() ? getData().get(selectedPosition) : null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setGone(R.id.ivSelected, selectionEnabled && helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
