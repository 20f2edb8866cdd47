/*
 * Runs Robolectric scenarios on the live match insights screen reached from the home feed's card.
 * The pro scenarios pay for plan 1 through ProUsers between two sign-ins. tapLiveMatchCard then
 * loads the feed's extra page, scrolls to the card, taps it and returns the intent it started;
 * open checks that intent's target and builds the screen. Cards lower on the screen are reached
 * with scrollTo, which makes the tree's scroll listeners hear of the move. Each check first waits
 * with idleUntil for one expected value and then asserts the others.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cricket.adapters.InsightsPagerAdapter;
import app.insights.fragment.FightingTotalAdapter;

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feed's live match (match 1) opens its insights, computed by the backend from the match's balls, and its rows
 * open a player's wickets: for a pro user (made so by test code alone, ProUsers) and not for anyone else.
 */
public class LiveMatchInsightsTest extends AppTestCase {

    /** Taps the home feed's match insights card of match 1 (feed item 26) and returns the intent of the screen it opens. */
    static Intent tapLiveMatchCard(NewsFeedActivity home) throws Exception {
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        // Waits for the adapter, for the first load to finish and for at least one bound row
        // before asking for the next page.
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        home.onLoadMoreRequested(); // the card is on the feed's second page
        // Waits until the list holds more than 20 items, so the extra page has arrived.
        idleUntil(() -> home.feedAdapter.getData().size() > 20);
        int position = -1;
        // The loop never breaks, so position ends as the last index whose id is "26", or stays -1
        // if none matches.
        for (int i = 0; i < home.feedAdapter.getData().size(); i++) {
            position = "26".equals(home.feedAdapter.getData().get(i).getId()) ? i : position;
        }
        // Adapter positions count header views before the data, so with one header a card at data
        // index 21 sits at row 22.
        int row = position + home.feedAdapter.getHeaderLayoutCount();
        home.layoutManager.scrollToPositionWithOffset(row, 0);
        // Scrolling binds nothing until layout runs, so it waits for a view holder at that row
        // before reading its views.
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(row) != null);
        // Clears earlier starts so nextStartedActivity returns the one this tap opens.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // no double tap
        tap(home.recyclerViewNewsFeed, home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTipsTitle), false);
        return nextStartedActivity();
    }

    private static LiveMatchInsightsActivityKt open(Intent intent) {
        // Fails at once if the card routed elsewhere, rather than building the wrong screen from
        // the intent.
        assertEquals(LiveMatchInsightsActivityKt.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its requests are under
        // way before the caller starts waiting.
        return Robolectric.buildActivity(LiveMatchInsightsActivityKt.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The fighting total shown at this position (ground, team A, team B). */
    private static int fightingTotal(LiveMatchInsightsActivityKt live, int position) {
        RecyclerView list = live.findViewById(R.id.recycleFightingTotal);
        // Reads the adapter's data rather than the drawn rows, so the value is there even for a
        // row that is off screen.
        return ((FightingTotalAdapter) list.getAdapter()).getData().get(position).getFightingTotal();
    }

    /** Scrolls to y and reports it to the tree's listeners: Robolectric draws no frame, the one that would report it. */
    private static void scrollTo(NestedScrollView scroll, int y) throws Exception {
        scroll.scrollTo(0, y);
        // dispatchOnScrollChanged is not public, so it is looked up by reflection and made
        // accessible; the lookup throws if the platform class lacks it.
        java.lang.reflect.Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
    }

    @Test
    public void aProUserFollowsTheLiveMatchInsights() throws Exception {
        // Pays between two sign-ins, so the screens below run under a sign-in made after plan 1
        // was paid for match 0.
        signIn("9876511141");
        ProUsers.pay(backend, 1, 0);
        signIn("9876511141");
        LiveMatchInsightsActivityKt live = open(tapLiveMatchCard(launch(NewsFeedActivity.class)));

        // The team A score is the one value waited for; once it shows, the header's other values
        // are read without waiting again.
        idleUntil(() -> text(live, R.id.tvTeamAScore).equals("152/6"));
        assertEquals("98/3", text(live, R.id.tvTeamBScore));
        // Derived: target 152 + 1 = 153, 153 - 98 = 55 runs, and 120 balls in 20 overs minus the
        // 68 bowled in 11.2 overs = 52 balls.
        assertEquals("Baroda Blasters need 55 runs in 52 balls", text(live, R.id.tvMatchSummury));
        assertEquals("the target", "153", text(live, R.id.edtTargetScore));
        // 55 runs over 52 balls is 55 / 52 * 6 = 6.346 runs an over, shown rounded to 6.35.
        assertEquals("the run rate it needs", "6.35", text(live, R.id.tvTargetScoreRRR));
        idleUntil(() -> ((RecyclerView) live.findViewById(R.id.recycleStatementOverComparision)).getAdapter() != null);
        RecyclerView statements = live.findViewById(R.id.recycleStatementOverComparision);
        assertEquals(1, statements.getAdapter().getItemCount());

        idleUntil(() -> ((RecyclerView) live.findViewById(R.id.recycleFightingTotal)).getAdapter() != null);
        // Position 2 is team B: 98 runs in 68 balls scaled to 120 balls is about 172.9, shown as
        // 173.
        assertEquals("the match's 20 overs: team B projected from 98 in 11.2", 173, fightingTotal(live, 2));
        live.findViewById(R.id.ivFilterFightingTotal).performClick();
        // Runs the main looper so the dialog fragment's transaction commits and findFragmentByTag
        // can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        // The dialog's root is a LinearLayout whose second child is the group of over options; its
        // third button is the 6-over one.
        RadioGroup overTypes = (RadioGroup) ((LinearLayout) dialog).getChildAt(1);
        assertEquals("6", ((RadioButton) overTypes.getChildAt(2)).getText().toString());
        ((RadioButton) overTypes.getChildAt(2)).setChecked(true);
        // Checking the button refilters the totals, so it waits on team A's new value; team B's
        // and the ground's are read after that.
        idleUntil(() -> fightingTotal(live, 1) == 57);
        assertEquals(64, fightingTotal(live, 2));
        // The ground's value is the mean of 57 and 64, which is 60.5 and shows as 61.
        assertEquals("the mean of both", 61, fightingTotal(live, 0));

        NestedScrollView scroll = live.findViewById(R.id.nestedScrollView);
        // Brings the batting order card's top to the top of the scroll view, so the card is in
        // sight when the listeners hear of the scroll.
        scrollTo(scroll, live.findViewById(R.id.cardBattingOrder).getTop());
        // Waits for the team B label to read its name, the sign that the batting order came in.
        idleUntil(() -> text(live, R.id.txtFielder2).equals("Baroda Blasters"));
        live.findViewById(R.id.txtFielder2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = live.findViewById(R.id.viewPager);
        // Tapping team B's label moves the pager to its second page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#2A373F"), ((TextView) live.findViewById(R.id.txtFielder2)).getCurrentTextColor());
        // getFragment(1) is team B's page; its view is a LinearLayout, and the batsmen are read
        // from index 1 on.
        LinearLayout teamB = (LinearLayout) ((InsightsPagerAdapter) pager.getAdapter()).getFragment(1).requireView();
        assertTrue(teamB.getChildCount() > 1);
        String firstBatsman = ((TextView) ((LinearLayout) teamB.getChildAt(1)).getChildAt(1)).getText().toString();
        // Any of the five names passes, so the check does not depend on which batsman heads the
        // order.
        assertTrue(firstBatsman, firstBatsman.matches("Aman Gaekwad|Sahil Pandya|Tushar Rana|Ishaan Vora|Karan Thakkar"));

        scrollTo(scroll, live.findViewById(R.id.cardBestBowler).getTop());
        RecyclerView bowlers = live.findViewById(R.id.recycleTeamABestBowler);
        // Waits for bound rows before tapping the first bowler's wickets view.
        idleUntil(() -> bowlers.getChildCount() > 0);
        shadowOf(app()).clearNextStartedActivities();
        tap(bowlers, bowlers.getChildAt(0).findViewById(R.id.tvTopPlayerTypesOfWickets), false);
        Intent wickets = nextStartedActivity();
        assertEquals("Manav Solanki", wickets.getStringExtra("playerName"));
        // Built straight from the captured intent, so playerName and the intent's other extras
        // reach the wickets screen.
        PlayerTypesOfWicketsActivityKt types = Robolectric.buildActivity(PlayerTypesOfWicketsActivityKt.class, wickets).setup().get();
        LinearLayout rows = types.findViewById(R.id.lnrRows);
        // Two rows, one per way of getting out, each shown as kind: count.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("caught: 1", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("bowled: 1", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone tall enough to show the whole loaded card
    public void theBattingOrderLoadsOnceWhileItStaysInSight() throws Exception {
        signIn("9876511143");
        ProUsers.pay(backend, 1, 0);
        signIn("9876511143");
        LiveMatchInsightsActivityKt live = open(tapLiveMatchCard(launch(NewsFeedActivity.class)));
        idleUntil(() -> text(live, R.id.tvTeamAScore).equals("152/6"));
        NestedScrollView scroll = live.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, live.findViewById(R.id.cardBattingOrder).getTop());
        // Waits both for the team B label and for every shown dialog to be closed, so the first
        // load is over before counting.
        idleUntil(() -> text(live, R.id.txtFielder2).equals("Baroda Blasters")
                && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // Counts every dialog shown so far: the baseline that a second request would raise.
        int dialogs = ShadowDialog.getShownDialogs().size();

        scrollTo(scroll, scroll.getScrollY() + 1); // the card stays in sight
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no new progress dialog: the batting order is not requested again", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aNonProUserIsRefusedTheLiveMatchInsights() throws Exception {
        signIn("9876511142");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Without a paid plan the card opens the intro screen instead of the insights.
        assertEquals("a free user's card opens the intro", com.norvirex.norvirex.InsightsIntroActivity.class.getName(),
                tapLiveMatchCard(home).getComponent().getClassName());
        home.openMatchInsights(1); // the router the card takes for a pro user
        LiveMatchInsightsActivityKt live = open(nextStartedActivity());
        // Opened anyway, the screen hides its cards; waiting on the fighting total card shows the
        // refusal has been handled.
        idleUntil(() -> live.findViewById(R.id.cardFightingTotal).getVisibility() == View.GONE);
        assertEquals(View.GONE, live.findViewById(R.id.cardMatchDetail).getVisibility());
        // No score is shown, so the team A score stays empty.
        assertEquals("", text(live, R.id.tvTeamAScore));
    }
}
