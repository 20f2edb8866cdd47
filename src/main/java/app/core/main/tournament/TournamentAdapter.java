package app.core.main.tournament;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

/**
 * Tournaments: name and city. From the search, each row also has the notification-settings icon
 * (imgNotification); every row has a follow button (btnFollow) that reads Following for a followed one; both
 * are child clicks for the host.
 */
public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {

    public Context context;
    public boolean isFromSearch;

    public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentModel tournament) {
        helper.setText(R.id.tvTournamentName, tournament.getName());
        helper.setText(R.id.tvTournamentCity, tournament.getCityName());
        helper.setGone(R.id.imgNotification, isFromSearch);
        helper.setGone(R.id.btnFollow, true);
        helper.setText(R.id.btnFollow, context.getString(tournament.getIsFavourite() == 1 ? R.string.following : R.string.follow));
        helper.addOnClickListener(R.id.imgNotification, R.id.btnFollow);
    }
}
