package com.norvirex.norvirex;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The match insights screen in its plainest form: it names itself and shows what it was opened for.
 */
public class InsightsIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Match insights");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("insights_promo_code: " + extras.get("insights_promo_code"));
        }
    }
}
