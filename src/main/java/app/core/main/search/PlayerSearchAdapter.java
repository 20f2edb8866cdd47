package app.core.main.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Players found by the search: the name, and a "Teams" link (tvTeams) that the host handles as a
 * child click. In picker mode the link is hidden, since a row then only picks the player.
 */
public class PlayerSearchAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public Context context;
    public boolean isPicker;

    public PlayerSearchAdapter(int layoutResId, List<Player> data, Context context, boolean isPicker) {
        super(layoutResId, data);
        this.context = context;
        this.isPicker = isPicker;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        helper.setGone(R.id.tvTeams, !isPicker);
        helper.addOnClickListener(R.id.tvTeams);
    }
}
