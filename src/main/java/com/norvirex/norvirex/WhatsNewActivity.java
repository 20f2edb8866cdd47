package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;

import com.norvirex.android.view.TextView;

/**
 * What's new in this version (a new user is welcomed instead); OK closes it with RESULT_OK.
 */
public class WhatsNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getIntent().getBooleanExtra("new_user", false) ? "Welcome to NorviRex" : "What's new");
        View done = findViewById(R.id.btnScreenDone);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
