package com.norvirex.norvirex.matches;

import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

/**
 * Adding a player to a team (extras team_name, player_ids) or a scorer (isAddScorer, city_id): the
 * host of AddPlayerFragment, which finishes it with the player under "Selected Player" (and
 * "from_search" when the player already existed).
 */
public class AddPlayerActivity extends BaseActivity implements AddPlayerFragment.OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        Team team = getIntent().getParcelableExtra("team_name");
        if (team != null) {
            setTitle(team.getName());
        }
    }
}
