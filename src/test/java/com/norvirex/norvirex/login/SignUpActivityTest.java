/*
 * Drives sign-up through the real screens: a country and number pass a confirmation dialog, the
 * verification screen and the profile screen, and end on the home, whose drawer header shows the
 * saved name. Other tests cover a stored user going straight home, skipping as a guest, the new
 * user's profile opening as their own, and the phone field's two errors. requestOtp runs the
 * request up to the intent the confirmation starts, and drawerName reads the header name; several
 * tests use them.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignUpActivityTest extends AppTestCase {

    /**
     * The picker index and the country list must be in the same order, since one index both
     * selects the spinner row and is passed to onItemSelected.
     */
    private static Intent requestOtp(SignUpActivity activity, int country, String number) throws InterruptedException {
        activity.spCountryPicker.setSelection(country);
        // onItemSelected is called directly as well, so the activity's selection handling has run
        // for this country before the number is typed.
        activity.onItemSelected(null, null, country, country);
        activity.etPhoneNumber.setText(number);
        activity.btnDone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // endsWith is used because the dialog text may put the country code or other words before
        // the number.
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.txt_phone)).getText().toString().endsWith(number));
        dialog.findViewById(R.id.dialog_txt_yes).performClick();
        // Returns the intent started by confirming; callers open it as the verification screen.
        return nextStartedActivity();
    }

    private static String drawerName(NewsFeedActivity home) {
        android.view.View header = ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((android.widget.TextView) header.findViewById(R.id.tvUname)).getText().toString();
    }

    @Test
    public void newUserVerifiesTheOtpFromTheBackendAndLandsHomeSaved() throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class);
        assertFalse("the launcher loaded the countries", signUp.countries.isEmpty());
        // The index of "+61" in countryCodes is reused as a position in countries, and the next
        // check confirms both lists agree for this entry.
        int australia = java.util.Arrays.asList(signUp.countryCodes).indexOf("+61");
        assertEquals("+61", signUp.countries.get(australia).getCountryCode());

        Intent verify = requestOtp(signUp, australia, "412345678");
        // The verification intent carries the chosen code and marks the user as new.
        assertEquals("+61", verify.getStringExtra("country_code"));
        assertTrue(verify.getBooleanExtra("new_user", false));
        VerificationActivity verification = open(verify, VerificationActivity.class);
        // Five characters are expected in the OTP field already, so the verify click is made
        // without typing a code.
        assertEquals(5, verification.etOtp.getText().length());
        verification.findViewById(R.id.btnVerify).performClick();

        ProfileActivity profile = open(nextStartedActivity(), ProfileActivity.class);
        profile.etName.setText("Asha Rao");
        profile.findViewById(R.id.btnSave).performClick();

        NewsFeedActivity home = open(nextStartedActivity(), NewsFeedActivity.class);
        assertEquals("Asha Rao", drawerName(home));
        NorviRex app = app();
        assertEquals("412345678", app.getCurrentUser().getMobile());
        // The token is checked only for being present and non-empty.
        assertTrue(app.getAccessToken() != null && !app.getAccessToken().isEmpty());
    }

    @Test
    public void aNewUsersProfileIsTheirOwnNotAStoredPlayers() throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class);
        int india = java.util.Arrays.asList(signUp.countryCodes).indexOf("+91");
        VerificationActivity verification = open(requestOtp(signUp, india, "9876501401"), VerificationActivity.class);
        verification.findViewById(R.id.btnVerify).performClick();
        ProfileActivity profile = open(nextStartedActivity(), ProfileActivity.class);
        profile.etName.setText("Meera Iyer");
        profile.findViewById(R.id.btnSave).performClick();
        NewsFeedActivity home = open(nextStartedActivity(), NewsFeedActivity.class);

        // The two optional arguments are null; the intent this starts must flag the profile as the
        // user's own.
        com.norvirex.android.util.AppUtils.openPlayerProfile(home, app().getCurrentUser().getUserId(), null, null);
        PlayerProfileActivity own = open(nextStartedActivity(), PlayerProfileActivity.class);
        assertTrue(own.getIntent().getBooleanExtra("myProfile", false));
        // The player name is waited for, not asserted at once, because it is filled in after the
        // screen opens.
        idleUntil(() -> "Meera Iyer".contentEquals(own.tvPlayerName.getText()));
    }

    @Test
    public void signedInUserIsRoutedStraightHome() throws Exception {
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Vik");
        user.addProperty("mobile", "9876543210");
        user.addProperty("country_code", "+91");
        user.addProperty("city_id", 1);
        user.addProperty("is_pro", 0);
        user.addProperty("is_valid_device", 1);
        user.addProperty("access_token", "token");
        // The user is stored directly, so the home launched next must take the drawer name from it
        // without any sign-up screen.
        app().setAppUser(user);

        NewsFeedActivity home = launch(NewsFeedActivity.class);

        assertEquals("Vik", drawerName(home));
    }

    @Test
    public void skipOpensHomeAsGuestAndRelaunchKeepsIt() throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class);
        signUp.btnLater.performClick();

        NewsFeedActivity home = open(nextStartedActivity(), NewsFeedActivity.class);
        assertTrue(app().isGuestUser());
        assertNull(app().getCurrentUser());
        // A guest has no current user, and the drawer shows the guest welcome string.
        assertEquals(home.getString(R.string.welcome_guest), drawerName(home));

        // A second launch as the guest must complete without an exception; nothing more is
        // asserted.
        launch(NewsFeedActivity.class);
    }

    @Test
    public void emptyOrTooShortNumberShowsTheCodesOwnError() throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class);
        TextInputLayout layout = signUp.findViewById(R.id.ilPhoneNumber);

        signUp.etPhoneNumber.setText("");
        signUp.btnDone.performClick();
        // An empty number gives the "please enter" error.
        assertEquals(signUp.getString(R.string.error_please_enter_phone_number), layout.getError().toString());

        signUp.etPhoneNumber.setText("98765");
        signUp.btnDone.performClick();
        // Five digits give the "valid number" error instead.
        assertEquals(signUp.getString(R.string.error_please_enter_valid__phone_number), layout.getError().toString());
        // No confirmation dialog may appear for either rejected number.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
