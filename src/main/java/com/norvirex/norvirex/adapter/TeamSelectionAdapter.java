package com.norvirex.norvirex.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Teams (batches) to pick from: name and city, with a check on the chosen one. Without isMultiSelect a new choice
 * replaces the old one (selectedPosition, -1 while nothing is chosen); with it, each tap toggles a team in
 * selectedTeams.
 */
public class TeamSelectionAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public boolean isMultiSelect;
    public int selectedPosition = -1;
    public java.util.ArrayList<Team> selectedTeams = new java.util.ArrayList<>();
    private final boolean showCheck;

    public TeamSelectionAdapter(int layoutResId, List<Team> data, Activity activity, boolean showCheck) {
        super(layoutResId, data);
        this.showCheck = showCheck;
    }

    /** A picker of several teams (a tournament group's), each with its check. */
    public TeamSelectionAdapter(int layoutResId, List<Team> data, boolean isMultiSelect) {
        this(layoutResId, data, null, true);
        this.isMultiSelect = isMultiSelect;
    }

    public void selectTeam(int position, Team team) {
        if (isMultiSelect) {
            if (!selectedTeams.remove(team)) {
                selectedTeams.add(team);
            }
        } else {
            selectedPosition = position;
            selectedTeams.clear();
            selectedTeams.add(team);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        helper.setGone(R.id.ivSelected, showCheck && selectedTeams.contains(item));
    }
}
