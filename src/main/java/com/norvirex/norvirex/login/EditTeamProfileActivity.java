package com.norvirex.norvirex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

/**
 * Edits the name of the team it is handed under "team_name" and returns the team under that key.
 */
public class EditTeamProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team_profile);
        final Team team = getIntent().getParcelableExtra("team_name");
        setTitle(team.getName());
        final EditText etTeamName = findViewById(R.id.etTeamName);
        etTeamName.setText(team.getName());
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                team.setName(etTeamName.getText().toString().trim());
                setResult(Activity.RESULT_OK, new Intent().putExtra("team_name", team));
                finish();
            }
        });
    }
}
