package app.core.main.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Teams found by the search: name, city and captain, and a "Members" link (tvMembers), shown when
 * showMembers is set, that the host handles as a child click.
 */
public class TeamSearchAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    public Context context;
    public boolean showMembers;

    public TeamSearchAdapter(int layoutResId, List<Team> data, Context context, boolean showMembers) {
        super(layoutResId, data);
        this.context = context;
        this.showMembers = showMembers;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team team) {
        helper.setText(R.id.tvTeamName, team.getName());
        helper.setText(R.id.tvTeamCity, team.getCityName());
        helper.setText(R.id.tvCaptainName, team.getCaptainName());
        helper.setGone(R.id.tvMembers, showMembers);
        helper.addOnClickListener(R.id.tvMembers);
    }
}
