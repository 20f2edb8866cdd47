/*
 * Binds team rows with name, played, won and lost counts, and a logo. Each row shows either the
 * team's city or a since-date.
 */
package app.referearn;

import android.content.Context;
import android.text.TextUtils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.dcl.R;

import java.util.ArrayList;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TeamListAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {

    public Context context;

    public TeamListAdapter(Context context, int matchList, ArrayList<TeamData> matches) {
        super(matchList, matches);
        this.context = context;
    }


    @Override
    public void convert(final BaseViewHolder helper, final TeamData data) {

        helper.setText(R.id.tvTeamName, data.getTeamName());
        // City and since-date are mutually exclusive. With a city, the date is cleared; otherwise
        // the city is cleared and "Since " plus the date in the dd MMM, yyyy pattern is shown.
        // Clearing the other view matters because rows are recycled.
        if(!TextUtils.isEmpty(data.getCity())) {
            helper.setText(R.id.tvTeamCityName, data.getCity());
            helper.setText(R.id.tvSinceDate, "");
        }
        else {
            helper.setText(R.id.tvTeamCityName, "");
            helper.setText(R.id.tvSinceDate, "Since " + AppUtils.changeDateFormat(data.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        }

        helper.setText(R.id.txt_played, data.getMatchPlayed());
        helper.setText(R.id.txt_player_won, data.getMatchWon());
        helper.setText(R.id.txt_player_lost, data.getMatchLost());

        CircleImageView iv = helper.getView(R.id.ivTeam);
        // An empty logo falls back to a bundled drawable.
        if (AppUtils.isEmpty(data.getLogo())) {
            iv.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, data.getLogo(), iv, true, true, -1, false, null, "m", "team_logo/");
        }
    }
}
