package com.norvirex.norvirex.user;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.ProUserActivityKt;

/**
 * The profile screen in its plainest form: it names itself and shows what it was opened for.
 */
public class UserProfileActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Profile");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("playerId: " + extras.get("playerId"));
        }
        // The user's own profile, opened with "edit" (the home's header and settings), edits it.
        if (getIntent().getBooleanExtra("edit", false)) {
            android.widget.Button edit = findViewById(R.id.btnScreenDone);
            edit.setText(R.string.edit_profile);
            edit.setVisibility(android.view.View.VISIBLE);
            edit.setOnClickListener(v -> startActivity(new android.content.Intent(this, EditUserProfileActivityKt.class)));
        }
        // A pro user's own profile (where the drawer's Go Pro sends them) opens their pro page.
        if (getIntent().getBooleanExtra("myProfile", false) && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
            android.widget.Button pro = findViewById(R.id.btnProPage);
            pro.setVisibility(android.view.View.VISIBLE);
            pro.setOnClickListener(v -> startActivity(new android.content.Intent(this, ProUserActivityKt.class)));
        }
    }
}
