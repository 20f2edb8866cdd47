/*
 * Builds a list of check boxes, one per tournament in the caller's filter data, and hands the
 * ticked set back. Each FilterPlayerProfile becomes a FilterModel that starts ticked when the
 * caller's list holds a ticked entry with the same id. The box and its model stay linked through a
 * listener, so the list returned on Apply shows the boxes as the user left them.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;

import java.util.ArrayList;

/**
 * The insights filter screen: a box for each tournament of the caller's filter data ("filter_data"), ticked as the
 * caller's "tournaments" are. Apply returns the ticked tournaments under "tournaments", with the caller's teams,
 * ball_type, match_inning and overs as they came.
 */
public class FilterPlayerProfileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_player_profile);
        setTitle(getIntent().getStringExtra("title"));
        ArrayList<FilterPlayerProfile> filterData = getIntent().getParcelableArrayListExtra("filter_data");
        ArrayList<FilterModel> selected = getIntent().getParcelableArrayListExtra("tournaments");
        ArrayList<FilterModel> tournaments = new ArrayList<>();
        LinearLayout rows = findViewById(R.id.lnrRows);
        // A missing filter_data extra counts as an empty list, so the screen shows no boxes
        // instead of failing.
        for (FilterPlayerProfile profile : filterData == null ? new ArrayList<FilterPlayerProfile>() : filterData) {
            FilterModel tournament = new FilterModel(profile.getTournamentName(), false);
            tournament.setId(profile.getTournamentId());
            // Matching is by tournament id, not by name, and only entries whose check is set
            // count. If the same id appears twice, the flag is simply set again.
            for (FilterModel one : selected == null ? new ArrayList<FilterModel>() : selected) {
                if (one.isCheck() && profile.getTournamentId().equals(one.getId())) {
                    tournament.setCheck(true);
                }
            }
            tournaments.add(tournament);
            CheckBox box = new CheckBox(this);
            box.setText(tournament.getName());
            box.setChecked(tournament.isCheck());
            // The lambda captures this row's model, so toggling the box writes straight into the
            // object held in tournaments, which Apply returns.
            box.setOnCheckedChangeListener((view, checked) -> tournament.setCheck(checked));
            rows.addView(box);
        }
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("tournaments", tournaments);
            // Each list is copied from the incoming intent, and a missing one is returned as an
            // empty list. The result therefore carries all five keys.
            for (String name : new String[]{"teams", "ball_type", "match_inning", "overs"}) {
                ArrayList<FilterModel> list = getIntent().getParcelableArrayListExtra(name);
                result.putParcelableArrayListExtra(name, list == null ? new ArrayList<FilterModel>() : list);
            }
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
