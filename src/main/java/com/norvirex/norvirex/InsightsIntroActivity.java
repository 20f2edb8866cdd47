package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.GoProActivityKt;

/**
 * The insights intro in its plainest form: it says what insights are, and its one button stores the intro as seen
 * (the preferences its callers read) and opens Go Pro with the extras it was handed.
 */
public class InsightsIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.insights_intro_title);
        ((TextView) findViewById(R.id.tvScreenDetail)).setText(R.string.insights_intro_text);
        Button goPro = findViewById(R.id.btnScreenDone);
        goPro.setText(R.string.go_pro);
        goPro.setVisibility(View.VISIBLE);
        goPro.setOnClickListener(v -> openGoPro());
    }

    private void openGoPro() {
        PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).putBoolean(PrefKeys.IP_SHOW_DIALOG, false);
        PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putBoolean(PrefKeys.KEY_SHOW_INSIGHTS_INTRO, false);
        Intent intent = new Intent(this, GoProActivityKt.class);
        intent.putExtra("insights_promo_code", getIntent().getStringExtra("insights_promo_code"));
        intent.putExtra("pro_from_tag", getIntent().getStringExtra("pro_from_tag"));
        intent.putExtra("isCallFrom", getIntent().getStringExtra("isCallFrom"));
        startActivity(intent);
        AppUtils.applyTransition(this, true);
        finish();
    }
}
