/*
 * Shows the team passed as a Parcelable under team_name, with its name in an edit box, and on Done
 * sends the trimmed text to updateTeam with the team's primary key. A progress dialog stays up
 * while the call runs. An error closes it and shows the message as a toast, leaving the screen
 * open for another try. On success the name is set on the team object, and that object goes back
 * as the result under the same key it arrived with.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;

/**
 * Edits the name of the team it is handed under "team_name": stores the new name at the backend (which refuses a
 * blank one, as it does when a team is created) and returns the team under that key.
 */
public class EditTeamProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team_profile);
        // The extra is required: without it team is null and getName throws on the next line.
        final Team team = getIntent().getParcelableExtra("team_name");
        setTitle(team.getName());
        final EditText etTeamName = findViewById(R.id.etTeamName);
        etTeamName.setText(team.getName());
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etTeamName.getText().toString().trim();
                final Dialog progressDialog = AppUtils.showProgress(EditTeamProfileActivity.this, true);
                ApiCallManager.enqueue("update_team", NorviRex.apiClient.updateTeam(AppUtils.getDeviceId(EditTeamProfileActivity.this), NorviRex.getApp().getAccessToken(), team.getPk_teamID(), name), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                        AppUtils.dismissProgress(progressDialog);
                        if (err != null) {
                            AppUtils.showToast(EditTeamProfileActivity.this, err.getMessage(), 1, false);
                        } else {
                            team.setName(name);
                            setResult(Activity.RESULT_OK, new Intent().putExtra("team_name", team));
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        // Uses the same update_team tag as the enqueue in the Done handler, so the two must match.
        ApiCallManager.cancelCall("update_team");
        super.onStop();
    }
}
