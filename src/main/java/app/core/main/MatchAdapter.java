package app.core.main;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

/**
 * Matches: the two teams with their scores, the tournament (hidden when hideTournament is set) and
 * the summary. From the search, each row also has the notification-settings icon
 * (imgNotification), a child click for the host.
 */
public class MatchAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {

    public Context context;
    public boolean hideTournament;
    public boolean isFromSearch;

    public MatchAdapter(Context context, List<MultipleMatchItem> data, boolean hideTournament) {
        super(R.layout.raw_match_search, data);
        this.context = context;
        this.hideTournament = hideTournament;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleMatchItem match) {
        helper.setText(R.id.tvTeamA, match.getTeamA() + (match.getTeamASummary() == null ? "" : "  " + match.getTeamASummary()));
        helper.setText(R.id.tvTeamB, match.getTeamB() + (match.getTeamBSummary() == null ? "" : "  " + match.getTeamBSummary()));
        helper.setText(R.id.tvTournamentName, match.getTournamentName());
        helper.setGone(R.id.tvTournamentName, !hideTournament);
        helper.setText(R.id.tvMatchSummary, match.getMatchSummary());
        helper.setGone(R.id.imgNotification, isFromSearch);
        helper.addOnClickListener(R.id.imgNotification);
    }
}
