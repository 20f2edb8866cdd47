/*
 * Checks that insights are granted by the backend, not by the app: the tests call the insight
 * endpoints through the API client and read the insight screens, all built in Robolectric. A plain
 * user gets a refusal message and 403 or 401 codes. After ProUsers.pay buys match 101, only that
 * match's insights open. Pro users are made by paying and then signing in again. They see their
 * plan card, reach My insights for their own player id, and find that visit in History. The match
 * purchase dialog prices the plan and accepts or rejects promo codes by plan and by gateway.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.cricket.adapters.InsightsPagerAdapter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;

/**
 * Insights are the backend's to give: to a pro user, or for a match to the user who bought it. Pro users and
 * purchases are made by test code alone (ProUsers).
 */
public class InsightsProGatesTest extends AppTestCase {

    /**
     * Opens past-match insights for match 101 and returns the batting fragment's message. It
     * returns an empty string when no message is shown, which callers take as the insights having
     * been granted.
     */
    private static String pastMatchMessage() throws Exception {
        PastMatchInsightActivityKT past = Robolectric.buildActivity(PastMatchInsightActivityKT.class,
                new Intent(app(), PastMatchInsightActivityKT.class).putExtra("match_id", 101)).setup().get();
        // Fragments are added after setup; the first one is taken as the batting insights
        // fragment.
        idleUntil(() -> !past.getSupportFragmentManager().getFragments().isEmpty());
        Fragment batting = past.getSupportFragmentManager().getFragments().get(0);
        TextView message = batting.requireView().findViewById(R.id.tvInsightsMessage);
        // Waits until the message is hidden or no longer reads past_insights_loading, so the value
        // returned is the final state and not the loading text.
        idleUntil(() -> message.getVisibility() != View.VISIBLE || !message.getText().toString().equals(batting.getString(R.string.past_insights_loading)));
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    /** ProUserActivityKt under its manifest theme, the NoActionBar one that its toolbar needs. */
    private static ProUserActivityKt proUserScreen() {
        // No intent is passed, so the activity runs with Robolectric's default intent and the
        // currently signed-in user.
        return Robolectric.buildActivity(ProUserActivityKt.class).setup().get();
    }

    @Test
    public void aNonProUserIsRefusedInsightsUntilBuyingTheMatch() throws Exception {
        signIn("9876511101");
        launch(NewsFeedActivity.class);
        assertEquals(0, NorviRex.getApp().getCurrentUser().getIsValidDevice());
        assertEquals("Insights are for pro users, or for the match you bought", pastMatchMessage());
        // A valid token without a plan gets 403. The next call sends a null token and gets 401, so
        // the two codes separate "not signed in" from "not allowed".
        assertEquals(403, NorviRex.apiClient.getPlayerBowlingInsight(AppUtils.getDeviceId(app()), NorviRex.getApp().getAccessToken(),
                1, null, null, null, null, null, null).execute().code());
        assertEquals(401, NorviRex.apiClient.getTeamProfileInsight(AppUtils.getDeviceId(app()), null, "1", null).execute().code());
        assertEquals(403, NorviRex.apiClient.getCompareTeamList(AppUtils.getDeviceId(app()), NorviRex.getApp().getAccessToken(),
                1, "", null, null, 12).execute().code());

        ProUserActivityKt proUser = proUserScreen();
        // For a non-pro user, My insights shows the fragment_alert dialog instead of starting a
        // screen.
        proUser.findViewById(R.id.btnMyInsights).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(proUser.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
        // The loop drains every intent started so far, so later nextStartedActivity calls see only
        // new ones.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens started so far
        }

        // Buying match 101 alone makes that match's message empty, while the user stays non-pro
        // and the bowling endpoint still answers 403.
        ProUsers.pay(backend, 3, 101);
        assertEquals("the bought match's insights", "", pastMatchMessage());
        assertEquals(0, NorviRex.getApp().getCurrentUser().getIsPro());
        assertEquals(403, NorviRex.apiClient.getPlayerBowlingInsight(AppUtils.getDeviceId(app()), NorviRex.getApp().getAccessToken(),
                1, null, null, null, null, null, null).execute().code());
    }

    @Test
    public void aProUserSeesTheirPlanAndOpensMyInsights() throws Exception {
        signIn("9876511102");
        ProUsers.pay(backend, 1, 0);
        // The second sign-in loads the now-pro user into the app; without it the app would still
        // hold the free user.
        signIn("9876511102");
        launch(NewsFeedActivity.class);
        ProUserActivityKt proUser = proUserScreen();
        TextView price = proUser.findViewById(R.id.tvProCardPrice);
        // The price text is filled in when the plan arrives; the wait is for more than one
        // character.
        idleUntil(() -> price.getText().length() > 1);
        assertEquals("₹99", price.getText().toString());
        assertEquals("/month", ((TextView) proUser.findViewById(R.id.tvProCardPeriod)).getText().toString());
        assertEquals("Pro insights for a month", ((TextView) proUser.findViewById(R.id.tvProCardDescription)).getText().toString());
        // The activation date is expected to be today in dd/MM/yyyy, because the plan was paid
        // earlier in the same test.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) proUser.findViewById(R.id.tvActivatedDate)).getText().toString());

        proUser.findViewById(R.id.btnMyInsights).performClick();
        // For a pro user, My insights starts PlayerInsighsActivity directly instead of showing the
        // alert.
        assertEquals(PlayerInsighsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** Kabir Shah (player 2 of teams.json), once pro, finds his own bowling in My insights, and under his name in History. */
    @Test
    public void aProUsersGoProOpensTheirProfileAndFromItTheirOwnInsights() throws Exception {
        signIn("9812345678");
        // The profile name is updated at the backend before paying, so the sign-in after paying
        // loads the new name along with the pro flag.
        NorviRex.apiClient.updateUserProfile(AppUtils.getDeviceId(app()), app().getAccessToken(),
                new UpdateProfileRequest(0, "Kabir Shah", null, null, null, null, null, null, 0)).execute();
        ProUsers.pay(backend, 1, 0);
        signIn("9812345678");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // For a pro user, the drawer's navPro item opens the user's profile, and the pro page is
        // reached from there.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navPro));
        UserProfileActivityKt profile = open(nextStartedActivity(), UserProfileActivityKt.class);
        profile.findViewById(R.id.btnProPage).performClick();
        ProUserActivityKt proUser = open(nextStartedActivity(), ProUserActivityKt.class);
        proUser.findViewById(R.id.btnMyInsights).performClick();
        Intent mine = nextStartedActivity();
        assertEquals(2, mine.getIntExtra("playerId", 0));
        PlayerInsighsActivity insights = open(mine, PlayerInsighsActivity.class);
        assertEquals("Kabir Shah", insights.getTitle().toString());
        RecyclerView lastMatches = insights.findViewById(R.id.rvLastMatches);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab loads 400 ms after it gets the player
        idleUntil(() -> lastMatches.getChildCount() > 0);
        assertEquals("his latest match", "Baroda Blasters", ((TextView) lastMatches.getChildAt(0).findViewById(R.id.tvOpponent)).getText().toString());

        proUser.findViewById(R.id.btnHistory).performClick();
        InsightsHistoryActivityKt history = open(nextStartedActivity(), InsightsHistoryActivityKt.class);
        assertEquals("a pro user's four tabs", 4, ((ViewPager) history.findViewById(R.id.pager)).getAdapter().getCount());
        // Page 0 is the players tab; its first row joins the player's name and today's date with a
        // middle dot, recorded by the insights just opened.
        View players = ((InsightsPagerAdapter) ((ViewPager) history.findViewById(R.id.pager)).getAdapter()).getItem(0).requireView();
        LinearLayout rows = players.findViewById(R.id.lnrRows);
        idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("Kabir Shah · " + LocalDate.now(), ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void buyingAMatchPricesItsPlanAndChecksPromoCodes() throws Exception {
        signIn("9876511103");
        launch(NewsFeedActivity.class);
        // The purchase screen is built straight for match 101 with a non-pro user, so the match
        // plan is the one priced.
        GoMatchInsightActivityKt buy = Robolectric.buildActivity(GoMatchInsightActivityKt.class,
                new Intent(app(), GoMatchInsightActivityKt.class).putExtra("match_id", 101)).setup().get();
        buy.findViewById(R.id.tvBuyMatch).performClick();
        idleUntil(() -> buy.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
        View dialog = ((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        assertEquals("Buy match insights", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        TextView finalPrice = dialog.findViewById(R.id.tvFinalPrice);
        assertEquals("₹49", finalPrice.getText().toString());
        assertEquals("Pay now", ((TextView) dialog.findViewById(R.id.btnPositive)).getText().toString());

        dialog.findViewById(R.id.tvApplyNow).performClick();
        EditText code = dialog.findViewById(R.id.edtPromoCode);
        code.setText("FREE100");
        dialog.findViewById(R.id.btnApply).performClick();
        // An unknown code is refused with a toast, and the applied-code row stays hidden.
        idleUntil(() -> "This promo code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, dialog.findViewById(R.id.lnrAppliedPromoCode).getVisibility());
        code.setText("PRO20");
        dialog.findViewById(R.id.btnApply).performClick();
        // The second refusal has the same text as the first, so the wait counts toasts until there
        // are two.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("a pro plan's code is not the match plan's", "This promo code is not valid", ShadowToast.getTextOfLatestToast());

        // Lower-case input is accepted and shown upper-cased, and it lowers the final price from
        // ₹49 to ₹45.
        code.setText("match10");
        dialog.findViewById(R.id.btnApply).performClick();
        idleUntil(() -> finalPrice.getText().toString().equals("₹45"));
        assertEquals("MATCH10", ((TextView) dialog.findViewById(R.id.tvAppliedPromoCode)).getText().toString());
        // Switching to the other gateway card drops the code: the price returns to ₹49 and the
        // applied row is hidden.
        dialog.findViewById(R.id.cardPaytm).performClick();
        assertEquals("MATCH10 is for Razorpay payments", ShadowToast.getTextOfLatestToast());
        assertEquals("₹49", finalPrice.getText().toString());
        assertFalse(dialog.findViewById(R.id.lnrAppliedPromoCode).getVisibility() == View.VISIBLE);
        // Nothing was paid, so the user is still not pro.
        assertTrue(NorviRex.getApp().getCurrentUser().getIsPro() == 0);
    }
}
