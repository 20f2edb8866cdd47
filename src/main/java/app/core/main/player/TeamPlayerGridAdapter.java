/*
 * Shows players by name and marks the one picked through selectPlayer.
 */
package app.core.main.player;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * The players to pick one from (SelectPlayerActivity): name, with a check on the chosen one.
 */
public class TeamPlayerGridAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private Player selectedPlayer;

    public TeamPlayerGridAdapter(int layoutResId, List<Player> data, Activity activity) {
        super(layoutResId, data);
    }

    public void selectPlayer(View view, Player player, int position) {
        // Redraws every row so the old check disappears and the new one shows; only the player is
        // stored.
        selectedPlayer = player;
        notifyDataSetChanged();
    }

    public Player getSelectedPlayer() {
        return selectedPlayer;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvName, item.getPlayerName());
        // Compared by reference, so only the very object given to selectPlayer is checked; before
        // any pick it is null and no row is.
        helper.setGone(R.id.ivSelected, item == selectedPlayer);
    }
}
