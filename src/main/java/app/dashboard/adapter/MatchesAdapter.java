/*
 * Binds each match in the list to one raw_news_feed_match_item card. BaseQuickAdapter calls
 * convert for every row it shows and reuses the row views. The context is kept only to read the
 * label used for a match with no tournament.
 */
package app.dashboard.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/**
 * The feed's "matches around you" row: a card per match with both teams, their scores and the
 * summary.
 */
public class MatchesAdapter extends BaseQuickAdapter<NewsFeed.Match, BaseViewHolder> {
    private final Context context;

    public MatchesAdapter(Context context, List<NewsFeed.Match> data) {
        super(R.layout.raw_news_feed_match_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFeed.Match item) {
        helper.setText(R.id.tvTeamAName, item.getTeamA());
        helper.setText(R.id.tvTeamBName, item.getTeamB());
        // An empty summary is set as a blank string rather than skipped, so a reused card never
        // keeps the previous match's score.
        helper.setText(R.id.tvTeamAScore, AppUtils.isEmptyString(item.getTeamASummary()) ? "" : item.getTeamASummary());
        helper.setText(R.id.tvTeamBScore, AppUtils.isEmptyString(item.getTeamBSummary()) ? "" : item.getTeamBSummary());
        // When there is no tournament name, the title starts with the individual-match label,
        // followed by a comma and the city.
        String where = AppUtils.isEmptyString(item.getTournamentName()) ? context.getString(R.string.individual_match_type) : item.getTournamentName();
        helper.setText(R.id.tvTitle, where + ", " + item.getCityName());
        helper.setText(R.id.tvSummary, AppUtils.isEmptyString(item.getMatchSummary()) ? "" : item.getMatchSummary());
    }
}
