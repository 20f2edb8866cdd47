package app.referearn;

import a.b.f.t;

import android.app.Activity;
import android.text.Html;

import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

/**
 * Shows player rows with city, an M/R/W stats line, a role label with icon, a pro tag and a follow
 * button.
 */
public class PlayerStatsAdapter extends b_2<Player, d_2> {


    public Activity activity;

    public PlayerStatsAdapter(int res, List<Player> players, Activity activity) {
        super(res, players);
        this.activity = activity;

        ArrayList<Integer> seletedPlayerIds = new ArrayList<>();
    }


    @Override
    public void a(d_2 helper, Player player) {
        helper.a(R.id.tvPlayerName, player.getName());
        helper.a(R.id.tvCity, player.getCityName());
        helper.a(R.id.tvStats, Html.fromHtml(buildStatsHtml(player)));

        helper.a(new int[]{R.id.btnFollow});
        helper.a(new int[]{R.id.imgPlayerLogo});

        // An empty skill passes false for the role label and sets no text on it.
        if (AppUtils.isEmpty(player.getPlayerSkill())) {
            helper.b(R.id.tvPlayingRole, false);

        } else {
            helper.b(R.id.tvPlayingRole, true);
            helper.a(R.id.tvPlayingRole, player.getPlayerSkill());
            t tvPlayingRole = helper.a(R.id.tvPlayingRole);

            // The checks run in this order on case-sensitive substrings, so "All Rounder" wins
            // over any other word in the same skill. A skill matching none of them keeps whatever
            // drawables the view already had.
            if (player.getPlayerSkill().contains("All Rounder")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_allrounder, 0, 0, 0);
            } else if (player.getPlayerSkill().contains("Wicket keeper")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wicket_keeper, 0, 0, 0);
            } else if (player.getPlayerSkill().contains("Bowler")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bowler, 0, 0, 0);

            } else if (player.getPlayerSkill().contains("Batsman")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_batsman, 0, 0, 0);
            }
        }

        helper.b(R.id.ivProTag, player.getIsPlayerPro() == 1 ? true : false);
        // An isFollow of 1 selects the following label with gray text. Any other value selects the
        // follow label with white text.
        if (player.getIsFollow() == 1) {
            helper.b(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            helper.a(R.id.btnFollow, activity.getString(R.string.following));
            helper.f(R.id.btnFollow, activity.getResources().getColor(R.color.gray_text));
        } else {
            helper.b(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            helper.f(R.id.btnFollow, activity.getResources().getColor(com.paytm.pgsdk.R.color.white));
            helper.a(R.id.btnFollow, activity.getString(R.string.follow));
        }

        if (player.getPhoto() != null) {
            AppUtils.loadImage(x, player.getPhoto(), helper.a(R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.c(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }
    }

    /**
     * Builds " M: 10 | R: 250 | W: 3" for 10 matches, 250 runs and 3 wickets. Labels are gray,
     * values are dark and the bars are light gray with two non-breaking spaces on each side.
     */
    public final String buildStatsHtml(Player player) {
        //@formatter:off
        StringBuilder matchStats = new StringBuilder();
        matchStats.append("<font color='#72797F'>")
                .append(" M: ")
                .append("</font>")
                .append("<font color='#2A373F'>")
                .append(player.getMatches())
                .append("</font>")
                .append("<font color='#cfcfcf'>&#160&#160 | &#160&#160</font>");

        matchStats.append("<font color='#72797F'>")
                .append(" R: ")
                .append("</font>")
                .append("<font color='#2A373F'>")
                .append(player.getRuns())
                .append("</font>")
                .append("<font color='#cfcfcf'>&#160&#160 | &#160&#160</font>");

        matchStats.append("<font color='#72797F'>")
                .append(" W: ")
                .append("</font>")
                .append("<font color='#2A373F'>")
                .append(player.getWickets())
                .append("</font>");
        // Wickets has no trailing separator, so the line ends on its value.
        return matchStats.toString();
        //@formatter:on
    }
}
