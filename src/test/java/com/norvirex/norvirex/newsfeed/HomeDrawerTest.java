/*
 * Tests the home screen's navigation drawer and its toolbar. Most tests call
 * onNavigationItemSelected directly with a menu item instead of opening the drawer. select clears
 * earlier started activities before each selection, so the intent it returns belongs to that item.
 * challenge walks the Arrange match flow across three screens and passes the player picker's
 * result back by hand, and challenges reads one History tab's list. Tests check both what the
 * screens show and what the server stored, through NorviRex.apiClient or the test backend. Each
 * test signs in with numbers that no other test in this class uses.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cricket.adapters.InsightsPagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.insights.SelectPlayerActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchHistoryActivityKt;
import com.norvirex.norvirex.tournament.TournamentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's drawer (sections, PIN, log out, contact us, notification preferences, arrange a match) and its
 * toolbar's notification badge and bell.
 */
public class HomeDrawerTest extends AppTestCase {

    /** Selects the drawer item and returns the intent of the screen it starts. */
    private static Intent select(NewsFeedActivity home, int item) throws InterruptedException {
        // Without this clear, nextStartedActivity could return an activity started earlier, such
        // as one from launching the home.
        shadowOf(app()).clearNextStartedActivities();
        // The item is looked up in the nav_view menu; findItem returns null for an id that isn't
        // in that menu.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return nextStartedActivity();
    }

    private static void submitPin(NewsFeedActivity home, String pin) throws InterruptedException {
        // The PIN panel must already be showing, either from the first launch or from choosing Set
        // PIN. The submit counts as done once the panel hides.
        assertEquals(View.VISIBLE, home.layPin.getVisibility());
        home.etPin.setText(pin);
        home.btnSubmit.performClick();
        idleUntil(() -> home.layPin.getVisibility() == View.GONE);
    }

    private static boolean pinSignsIn(String mobile, String pin) throws Exception {
        // Tries the PIN against the server directly with the +91 code. Only the HTTP success flag
        // is read, so a rejected PIN gives false rather than an exception.
        return NorviRex.apiClient.signinWithPin(AppUtils.getDeviceId(app()), new SigninPinRequest(mobile, "+91", pin)).execute().isSuccessful();
    }

    @Test
    public void drawerItemsStartTheirSections() throws Exception {
        signIn("9876500201");
        NewsFeedActivity home = launch(NewsFeedActivity.class);

        open(select(home, R.id.navTeams), TeamsActivityKt.class);
        Intent quiz = select(home, R.id.navQuiz);
        // The Quiz and Poll items open the same list screen, told apart by extra_is_quiz. Each
        // default is the opposite of the expected value, so a missing extra fails the check.
        assertTrue(quiz.getBooleanExtra("extra_is_quiz", false));
        open(quiz, AllQuizPollActivityKt.class);
        assertFalse(select(home, R.id.navPoll).getBooleanExtra("extra_is_quiz", true));
        open(select(home, R.id.navTournament), TournamentActivity.class);
        open(select(home, R.id.navMatches), MatchesActivity.class);
    }

    /**
     * Signs the user in, and from the drawer's Arrange match challenges the opponent with the user's team (picked on
     * SelectPlayerActivity); returns the History that then opens.
     */
    private static ArrangeMatchHistoryActivityKt challenge(String mobile, String opponent, String ownTeam) throws Exception {
        signIn(mobile);
        // Each call launches a new home for the user just signed in and opens Arrange match from
        // its drawer.
        ArrangeMatchActivityKt arrange = open(select(launch(NewsFeedActivity.class), R.id.navArrangeMatch), ArrangeMatchActivityKt.class);
        ListView teams = arrange.findViewById(R.id.listTeams);
        idleUntil(() -> teams.getAdapter() != null);
        // The row is picked by comparing adapter items with the opponent's name, not by a fixed
        // position.
        int position = items(teams).indexOf(opponent);
        teams.performItemClick(null, position, position);
        Intent pick = nextStartedActivity();
        SelectPlayerActivity select = open(pick, SelectPlayerActivity.class);
        // The picker's note must name the chosen opponent, and its first row must be the user's
        // own team.
        assertEquals("Pick the team to play " + opponent, select.tvNote.getText().toString());
        RecyclerView own = select.findViewById(R.id.rvTeams);
        idleUntil(() -> own.getChildCount() > 0);
        assertEquals(ownTeam, ((TextView) own.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // A second of looper time passes before the tap, so it isn't joined to an earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(own, own.getChildAt(0), false);
        select.btnDone.performClick();
        // The picker's result code and intent are handed to Arrange match by hand as the reply to
        // pick. The History intent read next is the one started in response.
        shadowOf(arrange).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ArrangeMatchHistoryActivityKt history = open(nextStartedActivity(), ArrangeMatchHistoryActivityKt.class);
        ViewPager pager = history.findViewById(R.id.pager);
        // Each check advances the looper by 100 ms, and the wait ends when the pager reaches index
        // 1, the tab that challenges reads as sent.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pager.getCurrentItem() == 1;
        });
        return history;
    }

    /**
     * Copies the adapter's items in order, so tests can compare the result with List.of directly.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Selects the History's tab (0 received, 1 sent) and returns the challenges its page lists. */
    private static List<Object> challenges(ArrangeMatchHistoryActivityKt history, int tab) throws InterruptedException {
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // InsightsPagerAdapter gives access to each page's fragment; the list is read from the
        // selected tab's fragment view.
        InsightsPagerAdapter pages = (InsightsPagerAdapter) ((ViewPager) history.findViewById(R.id.pager)).getAdapter();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A page's list gets its adapter only after loading, so the adapter's presence is the
            // sign that the list can be read. Each check advances looper time first.
            return ((ListView) pages.getFragment(tab).requireView().findViewById(R.id.listView)).getAdapter() != null;
        });
        return items(pages.getFragment(tab).requireView().findViewById(R.id.listView));
    }

    @Test
    public void aChallengeIsListedUnderSentForItsSenderAndUnderReceivedForTheOtherTeamsMembers() throws Exception {
        // The first challenge shows under its sender's sent tab. The second user challenges back,
        // then sees that challenge under sent and the first one under received.
        ArrangeMatchHistoryActivityKt arjun = challenge("9876543210", "Mumbai Mavericks", "Ahmedabad Strikers");
        assertEquals(List.of("Ahmedabad Strikers vs Mumbai Mavericks"), challenges(arjun, 1));
        ArrangeMatchHistoryActivityKt rohan = challenge("9822222222", "Ahmedabad Strikers", "Mumbai Mavericks");
        assertEquals(List.of("Mumbai Mavericks vs Ahmedabad Strikers"), challenges(rohan, 1));
        assertEquals(List.of("Ahmedabad Strikers vs Mumbai Mavericks"), challenges(rohan, 0));

        // A third user who sends no challenge still sees the first challenge under sent and the
        // second under received, so the tabs are not limited to challenges this user issued.
        signIn("9812345678");
        ArrangeMatchActivityKt arrange = open(select(launch(NewsFeedActivity.class), R.id.navArrangeMatch), ArrangeMatchActivityKt.class);
        // This user reaches History through its button, not through challenge.
        arrange.findViewById(R.id.btnHistory).performClick();
        ArrangeMatchHistoryActivityKt kabir = open(nextStartedActivity(), ArrangeMatchHistoryActivityKt.class);
        assertEquals(List.of("Mumbai Mavericks vs Ahmedabad Strikers"), challenges(kabir, 0));
        assertEquals(List.of("Ahmedabad Strikers vs Mumbai Mavericks"), challenges(kabir, 1));
    }

    @Test
    public void firstLoginPinIsStoredAndResetLetsASecondPinReplaceIt() throws Exception {
        signIn("9876500202");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        submitPin(home, "1234");
        assertTrue(pinSignsIn("9876500202", "1234"));

        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navResetPin));
        // Confirming the reset leads to OTP verification. The OTP field is already filled with
        // five characters, so Verify is clicked without typing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
        VerificationActivity verification = open(nextStartedActivity(), VerificationActivity.class);
        assertEquals(5, verification.etOtp.getText().length());
        verification.findViewById(R.id.btnVerify).performClick();
        // Verification starts a new home, and the rest of the test must use that instance rather
        // than the earlier one.
        home = open(nextStartedActivity(), NewsFeedActivity.class);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navSetPin));
        submitPin(home, "5678");
        assertTrue(pinSignsIn("9876500202", "5678"));
        // After the reset, the new PIN signs in and the old one no longer does.
        assertFalse(pinSignsIn("9876500202", "1234"));
    }

    @Test
    public void aSignedInUserLogsOutFromTheDrawerWhichThenHidesItsUserItems() throws Exception {
        signIn("9876500203");
        // The token is saved before logging out so the server can later be asked whether it still
        // accepts it.
        String token = app().getAccessToken();
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.navSetPin).isVisible() && menu.findItem(R.id.navResetPin).isVisible() && menu.findItem(R.id.navLogOut).isVisible());
        assertEquals("Laws of cricket", ((NavigationView) home.findViewById(R.id.nav_sub_book)).getMenu().findItem(R.id.navLawsOfCricket).getTitle().toString());

        shadowOf(app()).clearNextStartedActivities();
        // Log out asks for confirmation; the dialog's positive button carries it out.
        home.onNavigationItemSelected(menu.findItem(R.id.navLogOut));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SignUpActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(app().isGuestUser());
        assertNull(app().getCurrentUser());
        // The notification count call must now refuse the saved token with 401.
        assertEquals(401, NorviRex.apiClient.getNotificationCount(AppUtils.getDeviceId(app()), token, 0).execute().code());

        // A guest (one who skips sign-in) has no PIN or log-out items in the drawer.
        launch(SignUpActivity.class).btnLater.performClick();
        // Skipping sign-in starts a new home, opened here to read its drawer as a guest.
        Menu guestMenu = ((NavigationView) open(nextStartedActivity(), NewsFeedActivity.class).findViewById(R.id.nav_view)).getMenu();
        assertFalse(guestMenu.findItem(R.id.navSetPin).isVisible() || guestMenu.findItem(R.id.navResetPin).isVisible() || guestMenu.findItem(R.id.navLogOut).isVisible());
    }

    @Test
    public void toolbarBadgeShowsTheUsersUnreadNotifications() throws Exception {
        signIn("9876500204");
        NewsFeedActivity home = launch(NewsFeedActivity.class);

        // Both checks are in the wait's condition, so the wait also covers txtCount not yet
        // existing.
        idleUntil(() -> home.findViewById(R.id.txtCount) != null && home.findViewById(R.id.txtCount).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.txtCount)).getText().toString());
    }

    /** Swipes the row to the left across the list, as a finger would. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The swipe runs along the row's vertical centre and starts 10 px inside the list's right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each step x left by a tenth and reach 0 on the last. For a
            // list 1080 wide, x starts at 1070, the first move goes to 963 and the tenth to 0.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x - x * i / 10, y, 0));
        }
        // The up event at x 0, 110 ms after the down event, ends the gesture. The one-second idle
        // then lets queued work, such as animations, run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bellListsTheUsersNotificationsAPhotoShowsFullSizeAndASwipeRemovesOne() throws Exception {
        signIn("9876500801");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // The bell's action view belongs to the toolbar menu, so the test waits for it before
        // clicking.
        idleUntil(() -> home.actionView != null);
        shadowOf(app()).clearNextStartedActivities();
        home.actionView.performClick();
        NotificationActivity notifications = open(nextStartedActivity(), NotificationActivity.class);
        // Two rows are expected: a match update first and a follow notice second.
        idleUntil(() -> notifications.adapter != null && notifications.recyclerView.getChildCount() == 2);
        RecyclerView list = notifications.recyclerView;
        assertEquals("Baroda Blasters need 55 runs in 52 balls", ((TextView) list.getChildAt(0).findViewById(R.id.tvMag)).getText().toString());
        assertEquals("Kabir Shah started following you", ((TextView) list.getChildAt(1).findViewById(R.id.tvMag)).getText().toString());

        // The second row's player image opens a dialog for the full-size photo, which is closed
        // again before the swipe.
        list.getChildAt(1).findViewById(R.id.imgPlayer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        swipeLeft(list, list.getChildAt(0));
        idleUntil(() -> notifications.adapter.getData().size() == 1);
        // The server must keep exactly one notification, id 4, which shows that the swipe deleted
        // the first row on the backend as well as in the adapter.
        JsonArray left = NorviRex.apiClient.getNotifications(AppUtils.getDeviceId(app()), app().getAccessToken()).execute().body().getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals(4, left.get(0).getAsJsonObject().get("notification_id").getAsInt());
    }

    @Test
    public void notificationPreferencesListTheCategoriesAndOpenOne() throws Exception {
        signIn("9876500802");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        NotificationCategoriesActivityKt categories = open(select(home, R.id.navNotificationPref), NotificationCategoriesActivityKt.class);
        idleUntil(() -> categories.listView.getAdapter() != null);
        // Two categories are listed in order. Clicking position 1 must pass category id 2 and give
        // the settings screen that category's title.
        assertEquals(2, categories.listView.getAdapter().getCount());
        assertEquals("Matches", categories.listView.getAdapter().getItem(0));
        assertEquals("Tournaments", categories.listView.getAdapter().getItem(1));

        shadowOf(app()).clearNextStartedActivities();
        categories.listView.performItemClick(null, 1, 1);
        Intent settings = nextStartedActivity();
        assertEquals(2, settings.getIntExtra("categoryId", 0));
        assertEquals("Tournaments - Notifications", open(settings, NotificationSettingsActivityKt.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void contactUsRefusesAnEmptyMessageAndSendsOneWithItsType() throws Exception {
        signIn("9876500803");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        Intent intent = select(home, R.id.navContact);
        ContactUsActivity contact = open(intent, ContactUsActivity.class);
        // Messages already recorded are counted first, so the index read later points at this
        // test's own message.
        int sentBefore = backend.contactMessages().size();

        // An empty submit shows the write-comment error toast and records nothing.
        contact.findViewById(R.id.btnSubmit).performClick();
        assertEquals(contact.getString(R.string.error_write_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(sentBefore, backend.contactMessages().size());

        contact.etMessage.setText("Please list my ground");
        contact.findViewById(R.id.btnSubmit).performClick();
        // The screen finishing marks a successful send. The stored message must carry the text,
        // the type HOME and the user's mobile.
        idleUntil(contact::isFinishing);
        com.google.gson.JsonObject sent = backend.contactMessages().get(sentBefore);
        assertEquals("Please list my ground", sent.get("message").getAsString());
        assertEquals("HOME", sent.get("type").getAsString());
        assertEquals("9876500803", sent.get("mobile").getAsString());
    }
}
