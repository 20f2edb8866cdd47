package com.norvirex.norvirex.badges;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The badge screen in its plainest form: it names itself and shows what it was opened for.
 */
public class BadgeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Badge");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("badge_id: " + extras.get("badge_id"));
        }
    }
}
