/*
 * Binds each tournament to one raw_news_feed_tournament_item card with its name, city, date range,
 * cover and a follow button; taps on that button go to the adapter's item-child click listener
 * rather than being handled here.
 */
package app.dashboard.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

/**
 * The feed's "tournaments around you" row: a card per tournament with its cover, dates and a
 * follow button.
 */
public class TournamentsAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    private final Context context;

    public TournamentsAdapter(List<TournamentModel> data, Context context) {
        super(R.layout.raw_news_feed_tournament_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentModel item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvLocation, item.getCityName());
        // Both dates are reformatted from the pattern yyyy-MM-dd'T'HH:mm:ss to dd-MMM-yy and
        // joined with a spaced dash.
        helper.setText(R.id.tvDate, AppUtils.formatDate(item.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")
                + " - " + AppUtils.formatDate(item.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
        // An empty cover gets the placeholder directly, so a reused card drops the previous
        // tournament's image.
        if (AppUtils.isEmptyString(item.getCoverPhoto())) {
            helper.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getCoverPhoto(), helper.getView(R.id.ivTournament), false, true, R.drawable.ic_placeholder_player, false, null, "l", "tournament_cover/");
        }
        // Only an isFavourite of exactly 1 shows the following label; every other value shows
        // follow.
        helper.setText(R.id.btnFollow, context.getString(item.getIsFavourite() == 1 ? R.string.following : R.string.follow));
        helper.addOnClickListener(R.id.btnFollow);
    }
}
