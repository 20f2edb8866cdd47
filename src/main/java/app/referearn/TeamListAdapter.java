package app.referearn;

import android.content.Context;
import android.text.TextUtils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.dcl.R;

import java.util.ArrayList;

import app.utils.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

public class TeamListAdapter extends b_2<TeamData, d_2> {

    public Context context;

    public TeamListAdapter(Context context, int matchList, ArrayList<TeamData> matches) {
        super(matchList, matches);
        this.context = context;
    }


    @Override
    public void a(final d_2 helper, final TeamData data) {

        helper.a(R.id.tvTeamName, data.getTeamName());
        // A city fills the city field. Without one, the date is shown instead as "Since " followed
        // by dd MMM, yyyy.
        if(!TextUtils.isEmpty(data.getCity())) {
            helper.a(R.id.tvTeamCityName, data.getCity());
        }
        else {
            helper.a(R.id.tvSinceDate, "Since " + AppUtils.changeDateFormat(data.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        }

        // Played, won and lost match counts go into their own fields.
        helper.a(R.id.txt_played, data.getMatchPlayed());
        helper.a(R.id.txt_player_won, data.getMatchWon());
        helper.a(R.id.txt_player_lost, data.getMatchLost());

        CircleImageView iv = helper.a(R.id.ivTeam);
        // An empty logo falls back to the bundled drawable. Otherwise it loads with the
        // "team_logo/" path argument.
        if (AppUtils.isEmpty(data.getLogo())) {
            iv.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, data.getLogo(), iv, true, true, -1, false, null, "m", "team_logo/");
        }
    }
}
