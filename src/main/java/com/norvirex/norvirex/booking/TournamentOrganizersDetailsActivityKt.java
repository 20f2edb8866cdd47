package com.norvirex.norvirex.booking;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The tournament organizer (commentator) profile in its plainest form: it names itself and the organizer it was
 * opened for (extra ecosystemId).
 */
public class TournamentOrganizersDetailsActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Commentator");
        ((TextView) findViewById(R.id.tvScreenDetail)).setText("ecosystemId: " + getIntent().getIntExtra("ecosystemId", 0));
    }
}
