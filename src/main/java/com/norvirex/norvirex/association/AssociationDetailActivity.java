/*
 * Titles the screen with the association's name and fills its container with a tournament list for
 * that association.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFragment;

/**
 * An association (extras association_id, association_name) in its plainest form: its name and its
 * tournaments (TournamentFragment's association list, position 4).
 */
public class AssociationDetailActivity extends BaseActivity {

    public TournamentFragment tournamentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_detail);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getIntent().getStringExtra("association_name"));
        tournamentFragment = new TournamentFragment();
        Bundle args = new Bundle();
        // Position 4 together with the association_id argument picks the association list inside
        // TournamentFragment; both are set before the fragment is attached.
        args.putInt("position", 4);
        args.putString("association_id", getIntent().getStringExtra("association_id"));
        tournamentFragment.setArguments(args);
        // replace drops whatever the container held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.associationTournaments, tournamentFragment).commit();
    }
}
