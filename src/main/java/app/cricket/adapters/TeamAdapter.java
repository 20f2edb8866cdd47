/*
 * Binds teams into rows showing the name, total fours, total sixes and logo. When no logo URL is
 * set, the player placeholder image is shown instead. Logo taps go to the adapter's child click
 * listener.
 */
package app.cricket.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Team;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;

public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public List<Team> teams;
    public Context context;

    public TeamAdapter(Context context, int layoutResId, List<Team> data) {
        super(layoutResId, data);
        this.teams = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count follows the list kept in teams, the same reference given to the base adapter.
        return teams.size();
    }

    @Override
    public void convert(BaseViewHolder holder, Team team) {

        holder.setText(R.id.tvTeamName, team.getName());
        holder.setText(R.id.tv4s, String.valueOf(team.getFours()));
        holder.setText(R.id.tv6s, String.valueOf(team.getSixs()));

        CircleImageView circleImageView = holder.getView(R.id.ivPlayer);
        if (AppUtils.isEmpty(team.getTeamLogoUrl())) {
            circleImageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            // Loads the logo with the "team_logo/" path argument rather than the "user_profile/"
            // argument that the player adapters pass.
            AppUtils.loadImage(context, team.getTeamLogoUrl(), circleImageView, true, true, -1, false, null, "s", "team_logo/");
        }

        holder.addOnClickListener(R.id.ivPlayer);
    }
}
