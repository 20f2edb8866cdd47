package com.norvirex.norvirex.user;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The profile screen in its plainest form: it names itself and shows what it was opened for.
 */
public class UserProfileActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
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
    }
}
