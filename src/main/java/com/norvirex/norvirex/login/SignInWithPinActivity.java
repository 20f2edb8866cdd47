/*
 * Signs the user in with a phone number and a PIN. The number and country code come from the
 * starting intent and are shown on screen. The button sends them with the typed PIN, and a success
 * is handed to VerificationActivity.completeSignIn, the same final step the OTP screen uses.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * Signs a user in with the number from SignUpActivity and the PIN they set earlier.
 */
public class SignInWithPinActivity extends BaseActivity {

    /**
     * Read each time the user taps the button, so the current text is always what is sent.
     */
    public EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_pin);
        // These values are captured once here and reused by the click listener for every attempt.
        final String phoneNumber = getIntent().getStringExtra("phone_no");
        final String countryCode = getIntent().getStringExtra("country_code");
        ((TextView) findViewById(R.id.txt_phone)).setText(String.format("%s %s", countryCode, phoneNumber));
        etPin = findViewById(R.id.etPin);
        ((Button) findViewById(R.id.btnSignIn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(phoneNumber, countryCode);
            }
        });
    }

    public void signIn(String phoneNumber, String countryCode) {
        // The PIN is trimmed, so one made only of spaces counts as empty and is refused before any
        // request is sent.
        String pin = etPin.getText().toString().trim();
        if (pin.isEmpty()) {
            etPin.setError(getString(R.string.error_please_enter_pin));
            return;
        }
        // The progress dialog is dismissed first in the callback, on both the error and the
        // success path, so a failed attempt leaves the screen usable for another try.
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("sign_in_pin", NorviRex.apiClient.signinWithPin(AppUtils.getDeviceId(this), new SigninPinRequest(phoneNumber, countryCode, pin)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    AppUtils.showMessage(SignInWithPinActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // newUser false takes completeSignIn's home-screen branch, where isSetPin true
                // goes out as the is_set_pin extra. campaignStart is only read on the new-user
                // branch, so false here has no effect.
                VerificationActivity.completeSignIn(SignInWithPinActivity.this, baseResponse, false, true, false);
            }
        });
    }
}
