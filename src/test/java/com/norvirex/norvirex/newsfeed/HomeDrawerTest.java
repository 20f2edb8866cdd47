package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.tournament.TournamentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's drawer (sections, PIN, log out) and its toolbar's notification badge.
 */
public class HomeDrawerTest extends AppTestCase {

    /** Selects the drawer item and returns the intent of the screen it starts. */
    private static Intent select(NewsFeedActivity home, int item) throws InterruptedException {
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return nextStartedActivity();
    }

    private static void submitPin(NewsFeedActivity home, String pin) throws InterruptedException {
        assertEquals(View.VISIBLE, home.layPin.getVisibility());
        home.etPin.setText(pin);
        home.btnSubmit.performClick();
        idleUntil(() -> home.layPin.getVisibility() == View.GONE);
    }

    private static boolean pinSignsIn(String mobile, String pin) throws Exception {
        return NorviRex.apiClient.signinWithPin(AppUtils.getDeviceId(app()), new SigninPinRequest(mobile, "+91", pin)).execute().isSuccessful();
    }

    @Test
    public void drawerItemsStartTheirSections() throws Exception {
        signIn("9876500201");
        NewsFeedActivity home = launch(NewsFeedActivity.class);

        open(select(home, R.id.navTeams), TeamsActivityKt.class);
        Intent quiz = select(home, R.id.navQuiz);
        assertTrue(quiz.getBooleanExtra("extra_is_quiz", false));
        open(quiz, AllQuizPollActivityKt.class);
        assertFalse(select(home, R.id.navPoll).getBooleanExtra("extra_is_quiz", true));
        open(select(home, R.id.navTournament), TournamentActivity.class);
        open(select(home, R.id.navMatches), MatchesActivity.class);
    }

    @Test
    public void firstLoginPinIsStoredAndResetLetsASecondPinReplaceIt() throws Exception {
        signIn("9876500202");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        submitPin(home, "1234");
        assertTrue(pinSignsIn("9876500202", "1234"));

        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navResetPin));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
        VerificationActivity verification = open(nextStartedActivity(), VerificationActivity.class);
        assertEquals(5, verification.etOtp.getText().length());
        verification.findViewById(R.id.btnVerify).performClick();
        home = open(nextStartedActivity(), NewsFeedActivity.class);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navSetPin));
        submitPin(home, "5678");
        assertTrue(pinSignsIn("9876500202", "5678"));
        assertFalse(pinSignsIn("9876500202", "1234"));
    }

    @Test
    public void aSignedInUserLogsOutFromTheDrawerWhichThenHidesItsUserItems() throws Exception {
        signIn("9876500203");
        String token = app().getAccessToken();
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.navSetPin).isVisible() && menu.findItem(R.id.navResetPin).isVisible() && menu.findItem(R.id.navLogOut).isVisible());
        assertEquals("Laws of cricket", ((NavigationView) home.findViewById(R.id.nav_sub_book)).getMenu().findItem(R.id.navLawsOfCricket).getTitle().toString());

        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(menu.findItem(R.id.navLogOut));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SignUpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(app().isGuestUser());
        assertNull(app().getCurrentUser());
        assertEquals(401, NorviRex.apiClient.getNotificationCount(AppUtils.getDeviceId(app()), token, 0).execute().code());

        // A guest (one who skips sign-in) has no PIN or log-out items in the drawer.
        launch(SignUpActivity.class).btnLater.performClick();
        Menu guestMenu = ((NavigationView) open(nextStartedActivity(), NewsFeedActivity.class).findViewById(R.id.nav_view)).getMenu();
        assertFalse(guestMenu.findItem(R.id.navSetPin).isVisible() || guestMenu.findItem(R.id.navResetPin).isVisible() || guestMenu.findItem(R.id.navLogOut).isVisible());
    }

    @Test
    public void toolbarBadgeShowsTheUsersUnreadNotifications() throws Exception {
        signIn("9876500204");
        NewsFeedActivity home = launch(NewsFeedActivity.class);

        idleUntil(() -> home.findViewById(R.id.txtCount) != null && home.findViewById(R.id.txtCount).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.txtCount)).getText().toString());
    }
}
