/*
 * Binds each team's name and city into a grid row and shows the check image only on the row
 * holding the selected team. selectTeam stores the team at a position and redraws every row, so
 * the previous choice loses its check.
 */
package app.core.main.team;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * The teams to pick one from (SelectPlayerActivity): name and city, with a check on the chosen one.
 */
public class TeamGridAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    private Team selectedTeam;

    public TeamGridAdapter(int layoutResId, List<Team> data, Activity activity, boolean showCheck) {
        super(layoutResId, data);
    }

    public void selectTeam(int position) {
        selectedTeam = getItem(position);
        notifyDataSetChanged();
    }

    /**
     * Null until selectTeam has been called.
     */
    public Team getSelectedTeam() {
        return selectedTeam;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        // The check follows this exact object, so after the list is filled with new Team objects
        // no row matches until a team is selected again.
        helper.setGone(R.id.ivSelected, item == selectedTeam);
    }
}
