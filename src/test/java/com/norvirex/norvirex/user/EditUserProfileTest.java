package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * From the home's profile header to the profile editor: a new name is saved at the backend and
 * shown in the header.
 */
public class EditUserProfileTest extends AppTestCase {

    /** The user's name as the backend has it (from a fresh sign-in). */
    private static String nameAtBackend(String mobile) throws Exception {
        String device = AppUtils.getDeviceId(app());
        String message = NorviRex.apiClient.signin(device, new SigninRequest(mobile, "+91")).execute().body()
                .getAsJsonObject("data").get("message").getAsString();
        JsonObject reply = NorviRex.apiClient.verifyOtp(device, new VerifyOtpRequest(mobile, "+91", AppUtils.findFirstMatch(message, "\\d{5}"))).execute().body();
        return reply.getAsJsonObject("data").get("name").getAsString();
    }

    @Test
    public void editedNameIsStoredAndShownInTheHeader() throws Exception {
        signIn("9876500301");
        NewsFeedActivity home = launch(NewsFeedActivity.class);

        home.settingsText.performClick();
        UserProfileActivityKt profile = open(nextStartedActivity(), UserProfileActivityKt.class);
        assertEquals("a free user's profile has no pro page", android.view.View.GONE, profile.findViewById(R.id.btnProPage).getVisibility());
        profile.findViewById(R.id.btnScreenDone).performClick();
        EditUserProfileActivityKt edit = open(nextStartedActivity(), EditUserProfileActivityKt.class);

        ((TextView) edit.findViewById(R.id.edtName)).setText("Ravi Kumar");
        // A new user has no city yet, and the form needs one.
        ((TextView) edit.findViewById(R.id.edtLocation)).setText(app().getDatabase().getCities().get(0).getCityName());
        edit.findViewById(R.id.btnUpdate).performClick();
        idleUntil(edit::isFinishing);

        assertEquals("Ravi Kumar", nameAtBackend("9876500301"));
        assertEquals("Ravi Kumar", app().getCurrentUser().getName());
        // Back on the home screen, which shows the user's name again when it resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("Ravi Kumar", home.userNameText.getText().toString());
    }
}
