package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The arrange a match screen in its plainest form: it names itself, and its History button opens the challenges
 * received and sent (ArrangeMatchHistoryActivityKt).
 */
public class ArrangeMatchActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Arrange a match");
        Button history = findViewById(R.id.btnScreenDone);
        history.setText(R.string.history);
        history.setVisibility(View.VISIBLE);
        history.setOnClickListener(v -> startActivity(new Intent(this, ArrangeMatchHistoryActivityKt.class)));
    }
}
