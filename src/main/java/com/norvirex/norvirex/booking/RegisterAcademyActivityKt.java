/*
 * Serves one form for both adding and editing an academy, told apart by extra_academy_id, where 0
 * or no extra means a new one. When editing, the academy is fetched first and its name, age group,
 * address and city fill the fields. Submitting sends the trimmed fields as a JSON body to the add
 * call or the update call, with a progress dialog shown meanwhile. On success it opens My
 * academies and closes this form; on failure it shows the backend's message and keeps the form.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;

import org.json.JSONException;

/**
 * Registers an academy of the user's, or edits the one named by extra_academy_id (filled from the backend): its
 * name, age group, address and city, stored at the backend (which refuses an empty name); then My academies again.
 */
public class RegisterAcademyActivityKt extends BaseActivity {

    /**
     * 0 marks a new academy; any other value is the id being edited, used both for the fetch and
     * in the saved body.
     */
    private int academyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_academy);
        // A missing extra reads as 0, opening the form empty for a new academy.
        academyId = getIntent().getIntExtra("extra_academy_id", 0);
        setTitle(academyId == 0 ? R.string.title_register_academy : R.string.title_edit_academy);
        if (academyId != 0) {
            ApiCallManager.enqueue("get_academy_detail", NorviRex.apiClient.getAcademyDetail(AppUtils.getDeviceId(this),
                    NorviRex.getApp().getAccessToken(), academyId), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    if (errorResponse != null) {
                        AppUtils.showToast(RegisterAcademyActivityKt.this, errorResponse.getMessage(), 1, false);
                        return;
                    }
                    try {
                        // If data is not an object, getJsonObject throws and the fields keep
                        // whatever they held.
                        BookCoachModel academy = new BookCoachModel(baseResponse.getJsonObject());
                        ((EditText) findViewById(R.id.etName)).setText(academy.getCenterName());
                        ((EditText) findViewById(R.id.etAgeGroup)).setText(academy.getAgrGroup());
                        ((EditText) findViewById(R.id.etAddress)).setText(academy.getAddress());
                        ((EditText) findViewById(R.id.etCity)).setText(academy.getCityName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAcademy();
            }
        });
    }

    private void saveAcademy() {
        JsonObject request = new JsonObject();
        if (academyId != 0) {
            // Only an edit sends academy_id; an add body has no such member.
            request.addProperty("academy_id", academyId);
        }
        // Values are trimmed, so a name made only of spaces arrives empty.
        request.addProperty("center_name", ((EditText) findViewById(R.id.etName)).getText().toString().trim());
        request.addProperty("age_group", ((EditText) findViewById(R.id.etAgeGroup)).getText().toString().trim());
        request.addProperty("address", ((EditText) findViewById(R.id.etAddress)).getText().toString().trim());
        request.addProperty("city_name", ((EditText) findViewById(R.id.etCity)).getText().toString().trim());
        String deviceId = AppUtils.getDeviceId(this);
        String accessToken = NorviRex.getApp().getAccessToken();
        // The dialog is dismissed first thing in the callback, on success and failure alike.
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        // Add and update share the save_academy tag, which onStop cancels.
        ApiCallManager.enqueue("save_academy", academyId == 0 ? NorviRex.apiClient.addAcademy(deviceId, accessToken, request)
                : NorviRex.apiClient.updateAcademy(deviceId, accessToken, request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    AppUtils.showToast(RegisterAcademyActivityKt.this, err.getMessage(), 1, false);
                    return;
                }
                // finish removes the form, so pressing back from My academies does not return to
                // it.
                startActivity(new Intent(RegisterAcademyActivityKt.this, MyAcademiesActivityKt.class));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Both calls are cancelled when the screen stops, whichever one was running.
        ApiCallManager.cancelCall("get_academy_detail");
        ApiCallManager.cancelCall("save_academy");
        super.onStop();
    }
}
