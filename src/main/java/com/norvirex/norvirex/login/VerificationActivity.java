/*
 * Verifies a one-time code for the phone number and country code in the starting intent, and can
 * ask the server to resend the code. A successful check passes the response, together with the
 * new_user, is_set_pin and is_campaign_start flags from the same intent, to completeSignIn.
 * SignInWithPinActivity also calls completeSignIn, which stores the user and then replaces the
 * whole task with the next screen.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.UserTable;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

/**
 * Checks the OTP sent to the number entered on SignUpActivity (prefilled from the server's
 * message when it came with one), then signs the user in: a new user goes on to ProfileActivity,
 * an existing one to the home screen.
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    public EditText etOtp;
    public String phoneNumber;
    public String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // Kept in fields because both verifyOtp and resendOtp send them.
        phoneNumber = getIntent().getStringExtra("phone_no");
        countryCode = getIntent().getStringExtra("country_code");
        etOtp = findViewById(R.id.etOtp);
        ((TextView) findViewById(R.id.txt_phone)).setText(String.format("%s %s", countryCode, phoneNumber));
        // The code is prefilled only when the extra is present; otherwise the field starts empty
        // for the user to type.
        if (getIntent().hasExtra("otp_from_api_response")) {
            etOtp.setText(getIntent().getStringExtra("otp_from_api_response"));
        }
        ((Button) findViewById(R.id.btnVerify)).setOnClickListener(this);
        findViewById(R.id.tvResendOtp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the Verify button and the resend link register this listener, so any view other
        // than the link is treated as Verify.
        if (view.getId() == R.id.tvResendOtp) {
            resendOtp();
        } else {
            verifyOtp();
        }
    }

    public void verifyOtp() {
        // The code is trimmed, so a blank entry is refused before any request is made.
        String otp = etOtp.getText().toString().trim();
        if (otp.isEmpty()) {
            etOtp.setError(getString(R.string.error_please_enter_otp));
            return;
        }
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("verify_otp", NorviRex.apiClient.verifyOtp(AppUtils.getDeviceId(this), new VerifyOtpRequest(phoneNumber, countryCode, otp)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    AppUtils.showMessage(VerificationActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The flags come from the intent that started this screen, and each defaults to
                // false. For example, a caller that sets none of them sends the user to the home
                // screen without is_set_pin.
                Intent intent = getIntent();
                completeSignIn(VerificationActivity.this, baseResponse, intent.getBooleanExtra("new_user", false),
                        intent.getBooleanExtra("is_set_pin", false), intent.getBooleanExtra("is_campaign_start", false));
            }
        });
    }

    public void resendOtp() {
        // ResendOtpRequest takes the country code first, the reverse of VerifyOtpRequest's order.
        ApiCallManager.enqueue("resend_otp", NorviRex.apiClient.resendOtp(AppUtils.getDeviceId(this), new ResendOtpRequest(countryCode, phoneNumber)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showMessage(VerificationActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The code is the first run of five digits in the server's message. For example,
                // "Your code is 48213" fills in 48213. When there is no match the field keeps its
                // current text.
                String otp = AppUtils.findFirstMatch(baseResponse.getMessage(), "\\d{5}");
                if (otp != null) {
                    etOtp.setText(otp);
                }
            }
        });
    }

    /**
     * Saves the user that the server signed in (its data with the envelope's access token), then
     * opens ProfileActivity for a new user, or starts the metadata sync and opens the home screen.
     */
    public static void completeSignIn(Activity activity, BaseResponse baseResponse, boolean newUser, boolean isSetPin, boolean campaignStart) {
        // The cast expects the data element to be a JSON object. The access token from the
        // response envelope is added to it, so the stored app user and the object that
        // User.fromJson reads both include it.
        JsonObject data = (JsonObject) baseResponse.getData();
        data.addProperty("access_token", baseResponse.getAccessToken());
        NorviRex.getApp().setAppUser(data);
        User user = User.fromJson(data);
        // The user row is inserted or updated in the local user table before any screen change.
        NorviRex.database.insertOrUpdate(UserTable.TABLE, new ContentValues[]{user.getContentValue()});
        AppUtils.onLoginSuccess(activity);

        Intent intent;
        // A new user carries their number, country code and the campaign flag to the profile
        // screen; isSetPin is not passed on that branch.
        if (newUser) {
            intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("phone_no", user.getMobile());
            intent.putExtra("country_code", user.getCountryCode());
            intent.putExtra("new_user", true);
            intent.putExtra("is_campaign_start", campaignStart);
        } else {
            // Only the existing-user branch starts the metadata service.
            activity.startService(new Intent(activity, MetaDataIntentService.class));
            intent = new Intent(activity, NewsFeedActivity.class);
            intent.putExtra("is_set_pin", isSetPin);
        }
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back from the
        // next screen cannot return to sign-in. finish() also closes the calling activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
