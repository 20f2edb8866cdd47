/*
 * Lets the user send a message, typed into a form, through the API. The message is sent with their
 * saved name, mobile and country code and with the contact type given in the intent. A blank
 * message is refused before any request is made. The screen closes only when the server answers
 * without an error.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;

/**
 * The contact-us screen, opened with extra_contact_type (for example "GROUND") when a service has
 * no number to call: it sends the user's message with that type.
 */
public class ContactUsActivity extends BaseActivity {

    public EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its view ids come from one resource class, and the title from another.
        setContentView(R.layout.activity_contact_us);
        setTitle(com.norvirex.norvirex.R.string.nav_contact);
        etMessage = findViewById(R.id.etMessage);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed first, so a message made only of spaces counts as
                // empty.
                sendMessage(etMessage.getText().toString().trim());
            }
        });
    }

    private void sendMessage(String message) {
        if (AppUtils.isEmptyString(message)) {
            AppUtils.showToast(this, getString(R.string.error_write_comment), 3, true);
            return;
        }
        User user = NorviRex.getApp().getCurrentUser();
        // With no current user, the name, mobile and country code are sent as empty text. The
        // contact type is null when the intent has no extra_contact_type.
        ContactUsRequest request = new ContactUsRequest(user == null ? "" : user.getName(), user == null ? "" : user.getMobile(),
                message, getIntent().getStringExtra("extra_contact_type"), user == null ? "" : user.getCountryCode());
        ApiCallManager.enqueue("contact_us", NorviRex.apiClient.contactUs(AppUtils.getDeviceId(this), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    // On an error the screen stays open with the message still typed in, so the
                    // user can send it again.
                    AppUtils.showToast(ContactUsActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                AppUtils.showToast(ContactUsActivity.this, baseResponse.getMessage(), 2, true);
                // The screen closes only after the server's success message is shown.
                finish();
            }
        });
    }
}
