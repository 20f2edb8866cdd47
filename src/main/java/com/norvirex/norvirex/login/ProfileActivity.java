/*
 * Collects a new user's name, validates it, and sends it with the stored user's id and city id in
 * an UpdateProfileRequest. A progress dialog covers the call. An error shows the server message
 * and leaves the form open. On success the reply becomes the app's current user, the metadata
 * service is started, and the news feed opens as the only screen in a new task.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

/**
 * A new user's first profile: their name, saved to the server before the home screen opens.
 */
public class ProfileActivity extends BaseActivity {

    public EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        etName = findViewById(R.id.etName);
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    public void saveProfile() {
        String name = etName.getText().toString().trim();
        // An invalid name stops here with an inline error on the field and no request.
        if (!AppUtils.isValidName(name)) {
            etName.setError(getString(R.string.error_please_enter_name));
            return;
        }
        final NorviRex app = NorviRex.getApp();
        final User user = app.getCurrentUser();
        // The name and the stored user's id and city id are the only values taken from the app;
        // the other fields are fixed as empty strings and -1.
        UpdateProfileRequest request = new UpdateProfileRequest(user.getUserId(), name, String.valueOf(user.getCityId()), "", "", "", "", "", -1);
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("update_user", NorviRex.apiClient.updateUserProfile(AppUtils.getDeviceId(this), app.getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    AppUtils.showMessage(ProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                JsonObject data = (JsonObject) baseResponse.getData();
                // The current access token is copied into the reply object before it is handed to
                // setAppUser, so that object carries the session token alongside the profile
                // fields.
                data.addProperty("access_token", app.getAccessToken());
                app.setAppUser(data);
                startService(new Intent(ProfileActivity.this, MetaDataIntentService.class));
                Intent intent = new Intent(ProfileActivity.this, NewsFeedActivity.class);
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the news feed does
                // not return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
