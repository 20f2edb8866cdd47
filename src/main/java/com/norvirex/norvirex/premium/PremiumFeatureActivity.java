package com.norvirex.norvirex.premium;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The premium feature screen in its plainest form: it names itself and shows what it was opened for.
 */
public class PremiumFeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Premium feature");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("PREMIUM_FEATURE_TYPE: " + extras.get("PREMIUM_FEATURE_TYPE"));
        }
    }
}
