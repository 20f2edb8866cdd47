package com.norvirex.norvirex.insights;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The go pro screen in its plainest form: it names itself and shows what it was opened for.
 */
public class GoProActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Go Pro");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("insights_promo_code: " + extras.get("insights_promo_code"));
        }
    }
}
