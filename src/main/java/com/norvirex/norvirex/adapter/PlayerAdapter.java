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
 * does a tap (selectPlayer). In a team's playing squad grid each player is added to or removed from the squad.
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public boolean selectionEnabled;
    private int selectedPosition = -1;

    // The playing squad grid's modes (TeamPlayerFragment): with isModifyEnabled each player has an add or remove
    // button (btnModify), and with isAddPlayerEnabled the first tile adds a player.
    public boolean isSelectable;
    public boolean isEditable;
    public boolean showDetails;
    public boolean isModifyEnabled;
    public boolean isAddPlayerEnabled;
    public int squadId;

    public PlayerAdapter(int layoutResId, List<Player> data, Context context) {
        super(layoutResId, data);
    }

    public PlayerAdapter(int layoutResId, List<Player> data, Context context, int squadId) {
        this(layoutResId, data, context);
        this.squadId = squadId;
    }

    public void refresh() {
        notifyDataSetChanged();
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
        if (isAddPlayerEnabled && helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
            helper.setText(R.id.tvName, mContext.getString(R.string.add_player));
            helper.setGone(R.id.btnModify, false);
        } else if (isModifyEnabled) {
            boolean inSquad = item.getIsInSquad() == 1 && !item.isSubstitute();
            helper.setText(R.id.btnModify, mContext.getString(inSquad ? R.string.remove_from_squad : R.string.add_to_squad));
            helper.setGone(R.id.btnModify, true);
            helper.addOnClickListener(R.id.btnModify);
        }
    }
}
