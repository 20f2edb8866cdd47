/*
 * Binds player rows with name, city, an HTML summary of matches, runs and wickets, playing role
 * with icon, pro tag, follow button and photo. buildStatsHtml produces the summary markup, which
 * convert renders through Html.fromHtml. Follow-button and photo taps go to the base adapter's
 * child-click listener.
 */
package app.referearn;

import androidx.appcompat.widget.AppCompatTextView;

import android.app.Activity;
import android.text.Html;

import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlayerStatsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {


    /**
     * Supplies the strings and colours used to style the follow button.
     */
    public Activity activity;

    public PlayerStatsAdapter(int res, List<Player> players, Activity activity) {
        super(res, players);
        this.activity = activity;

        ArrayList<Integer> seletedPlayerIds = new ArrayList<>();
    }


    @Override
    public void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        helper.setText(R.id.tvCity, player.getCityName());
        helper.setText(R.id.tvStats, Html.fromHtml(buildStatsHtml(player)));

        helper.addOnClickListener(new int[]{R.id.btnFollow});
        helper.addOnClickListener(new int[]{R.id.imgPlayerLogo});

        // An empty skill hides the role view entirely.
        if (AppUtils.isEmpty(player.getPlayerSkill())) {
            helper.setVisible(R.id.tvPlayingRole, false);

        } else {
            helper.setVisible(R.id.tvPlayingRole, true);
            helper.setText(R.id.tvPlayingRole, player.getPlayerSkill());
            AppCompatTextView tvPlayingRole = helper.getView(R.id.tvPlayingRole);

            // Case-sensitive substring tests run in this order and the first match wins. For
            // example, "Wicket keeper Batsman" gets the wicket-keeper icon, not the batsman icon.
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

        // The tag is shown only when the flag is exactly 1.
        helper.setVisible(R.id.ivProTag, player.getIsPlayerPro() == 1 ? true : false);
        // Same two-state follow styling as the follower list, with every attribute set in both
        // branches.
        if (player.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow, activity.getString(R.string.following));
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(R.color.gray_text));
        } else {
            helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(R.color.white));
            helper.setText(R.id.btnFollow, activity.getString(R.string.follow));
        }

        // Only null selects the placeholder; any non-null value, even an empty one, is passed to
        // loadImage with the base adapter's mContext.
        if (player.getPhoto() != null) {
            AppUtils.loadImage(mContext, player.getPhoto(), helper.getView(R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }
    }

    /**
     * Builds three label/value pairs with grey labels and dark values. Light separators padded
     * with non-breaking spaces go between the pairs, with none after wickets. For example, 12
     * matches, 340 runs and 5 wickets render roughly as "M: 12 | R: 340 | W: 5".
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
        return matchStats.toString();
        //@formatter:on
    }
}
