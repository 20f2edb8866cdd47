/*
 * Opens the insight screens with the intents their callers would send and checks what each draws
 * from the test backend. Helpers build activities, force every pager page to be created, and make
 * a user pro by paying between two sign-ins. Another helper joins a LinearLayout's row texts with
 * newlines, so a whole list is checked in one assertion. Where a child screen returns a result,
 * its result intent is handed back to the calling screen with receiveResult, together with the
 * intent that started it.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cricket.adapters.InsightsPagerAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamRosterTest;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * The insights screens that their callers hand what to show: orders, current form, the team filter, the history and
 * the tournament tabs. Pro users are made by test code alone (ProUsers).
 */
public class InsightsScreensTest extends AppTestCase {

    /**
     * Builds and sets up the activity from the given intent, for screens the test starts itself
     * instead of going through open.
     */
    private static <T extends Activity> T started(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The pager's pages, each created (every page kept alive). */
    private static InsightsPagerAdapter countPages(ViewPager pager) {
        // Raising the offscreen limit to the page count makes the pager create every page, and the
        // idle lets them be created, so getItem returns fragments that have views.
        InsightsPagerAdapter pages = (InsightsPagerAdapter) pager.getAdapter();
        pager.setOffscreenPageLimit(pages.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        return pages;
    }

    /**
     * The first sign-in creates the user and ProUsers.pay makes that user pro at the backend. The
     * second sign-in loads the pro user, and home is then launched.
     */
    private static NewsFeedActivity signInPro(String mobile) throws Exception {
        signIn(mobile);
        ProUsers.pay(backend, 1, 0);
        signIn(mobile);
        return launch(NewsFeedActivity.class);
    }

    /**
     * Returns the text of each child of lnrRows under root, joined by newlines; every child must
     * be a TextView or the cast fails.
     */
    private static String rows(View root) {
        LinearLayout rows = root.findViewById(R.id.lnrRows);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The separator goes before each row except the first, so there is no trailing newline
            // and an empty layout gives an empty string.
            text.append(i > 0 ? "\n" : "").append(((TextView) rows.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void aFailedMatchPurchaseIsListedInTheOrders() throws Exception {
        signIn("9876511201");
        launch(NewsFeedActivity.class);
        GoMatchInsightActivityKt buy = Robolectric.buildActivity(GoMatchInsightActivityKt.class,
                new Intent(app(), GoMatchInsightActivityKt.class).putExtra("match_id", 101)).setup().get();
        buy.findViewById(R.id.tvBuyMatch).performClick();
        idleUntil(() -> buy.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
        View dialog = ((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        dialog.findViewById(R.id.cardRazorpay).performClick();
        // This payment never completes; the failure is seen only through the toast text.
        dialog.findViewById(R.id.btnPositive).performClick();
        idleUntil(() -> "The payment was not completed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The purchase screen's history menu item opens the orders list.
        shadowOf(buy).clickMenuItem(R.id.action_history);
        MatchesInsightsOrderActivity orders = open(nextStartedActivity(), MatchesInsightsOrderActivity.class);
        TextView detail = orders.findViewById(R.id.tvScreenDetail);
        idleUntil(() -> detail.getText().length() > 0);
        // The failed order is still listed: today's date, match id, plan, price and a FAILED
        // status, joined by middle dots.
        assertEquals(LocalDate.now() + " · match 101 · match plan · ₹49 · FAILED", detail.getText().toString());
    }

    @Test
    public void currentFormViewAllListsEveryMatchOfTheFilters() throws Exception {
        signInPro("9876511202");
        PlayerInsighsActivity player = Robolectric.buildActivity(PlayerInsighsActivity.class,
                new Intent(app(), PlayerInsighsActivity.class).putExtra("playerId", 3).putExtra("playerName", "Rohan Desai")
                        .putExtra("match_inning", "1")).setup().get();
        idleUntil(() -> player.findViewById(R.id.tvCurrentFormViewAll) != null);
        player.findViewById(R.id.tvCurrentFormViewAll).performClick();
        CurrentFormViewAllActivity all = open(nextStartedActivity(), CurrentFormViewAllActivity.class);
        idleUntil(() -> ((LinearLayout) all.findViewById(R.id.lnrRows)).getChildCount() > 0);
        String[] lines = rows(all.getWindow().getDecorView()).split("\n");
        // Five matches are listed. The last line is checked because the list runs latest first.
        assertEquals(5, lines.length);
        assertEquals("Rohan Desai", all.getTitle().toString());
        assertEquals("the first innings' matches, latest first", "Rohan Desai vs Ahmedabad Strikers: 3/30 in 4.0 overs (economy 7.5)",
                lines[lines.length - 1]);
    }

    @Test
    public void tappingTheRunsLhbTabShowsTheRunsToLeftHanders() throws Exception {
        signInPro("9876511207");
        PlayerInsighsActivity player = Robolectric.buildActivity(PlayerInsighsActivity.class,
                new Intent(app(), PlayerInsighsActivity.class).putExtra("playerId", 3).putExtra("playerName", "Rohan Desai")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the fragment loads 400 ms after its filters are set
        TextView total = player.findViewById(R.id.tvTypeOfRunsTotalRuns);
        idleUntil(() -> total.getText().length() > 0);
        // Before any tab is tapped, the total counts runs off all batters. Tapping LHB replaces it
        // with runs off left-handers and colours that tab win_team.
        assertEquals("the runs off all batters", "234", total.getText().toString());
        TextView lhb = player.findViewById(R.id.tvRunsLHB);
        lhb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the runs off left-handers", "63", total.getText().toString());
        assertEquals(androidx.core.content.ContextCompat.getColor(player, R.color.win_team), lhb.getCurrentTextColor());
    }

    @Test
    public void aProUsersTeamInsightsPageShowsTheTeam() throws Exception {
        signIn("9876543210");
        ProUsers.pay(backend, 1, 0);
        TeamProfileActivity roster = TeamRosterTest.openRoster("Ahmedabad Strikers"); // signs the user in again, now pro
        // The roster's insight menu item opens the team's insights screen.
        shadowOf(roster).clickMenuItem(R.id.action_insight);
        TeamInsighsActivity team = open(nextStartedActivity(), TeamInsighsActivity.class);
        // Page 0 comes from the adapter; the wait covers both its view not existing yet and its
        // team name still being empty.
        Fragment page = ((InsightsPagerAdapter) ((ViewPager) team.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        idleUntil(() -> page.getView() != null && ((TextView) page.requireView().findViewById(R.id.tvInsightTeam)).getText().length() > 0);
        assertEquals("Ahmedabad Strikers", ((TextView) page.requireView().findViewById(R.id.tvInsightTeam)).getText().toString());
    }

    @Test
    public void theTeamFilterReturnsTheTickedTournaments() throws Exception {
        signInPro("9876511203");
        TeamInsighsActivity team = started(TeamInsighsActivity.class, new Intent(app(), TeamInsighsActivity.class).putExtra("teamId", "1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Toolbar) team.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView().performClick();
        Intent filterIntent = nextStartedActivity();
        FilterPlayerProfileActivity filter = open(filterIntent, FilterPlayerProfileActivity.class);
        CheckBox first = (CheckBox) ((LinearLayout) filter.findViewById(R.id.lnrRows)).getChildAt(0);
        assertEquals("Ahmedabad Premier League", first.getText().toString());
        first.performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // The filter's result is read from its shadow and delivered to the team screen with the
        // original request intent, as the system would do.
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        ArrayList<FilterModel> tournaments = result.getParcelableArrayListExtra("tournaments");
        assertEquals("1", tournaments.get(0).getId());
        assertEquals(true, tournaments.get(0).isCheck());
        shadowOf(team).receiveResult(filterIntent, Activity.RESULT_OK, result);
        // txtCount shows how many tournaments are ticked, here one.
        assertEquals("1", ((TextView) team.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void theHistoryListsTheInsightsExplored() throws Exception {
        signInPro("9876511204");
        PastMatchInsightActivityKT past = Robolectric.buildActivity(PastMatchInsightActivityKT.class,
                new Intent(app(), PastMatchInsightActivityKT.class).putExtra("match_id", 101)).setup().get();
        // Waits for both past-match fragments and the batting fragment's score, so the match has
        // loaded before History is opened.
        idleUntil(() -> past.getSupportFragmentManager().getFragments().size() == 2
                && ((MatchBattingInsightFragment) past.getSupportFragmentManager().getFragments().get(0)).getMatchScore() != null);
        ProUserActivityKt proUser = started(ProUserActivityKt.class, new Intent(app(), ProUserActivityKt.class));
        proUser.findViewById(R.id.btnHistory).performClick();
        InsightsHistoryActivityKt history = started(InsightsHistoryActivityKt.class, nextStartedActivity());
        InsightsPagerAdapter pages = countPages(history.findViewById(R.id.pager));
        // Extra looper time lets the pages load. The players page then shows no_insights_history,
        // since only a match was opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Fragment players = pages.getItem(0);
        idleUntil(() -> ((TextView) players.requireView().findViewById(R.id.tvEmpty)).getText().length() > 0);
        assertEquals(app().getString(R.string.no_insights_history), ((TextView) players.requireView().findViewById(R.id.tvEmpty)).getText().toString());
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Page 2 holds matches; the one past match opened above is its only row, dated today.
        Fragment matches = pages.getItem(2);
        idleUntil(() -> matches.getView() != null && ((LinearLayout) matches.requireView().findViewById(R.id.lnrRows)).getChildCount() > 0);
        assertEquals("Ahmedabad Strikers vs Mumbai Mavericks · " + LocalDate.now(), rows(matches.requireView()));
    }

    @Test
    public void tournamentInsightsShowItsGroundsAndTeams() throws Exception {
        // A pro user opens the tournament (Tournaments, All), then its menu's Tournament insights.
        Intent insights = tapMenuItem(TournamentActivityTest.openTournament(signInPro("9876511205"), 1), R.id.action_insight);
        assertEquals(1, insights.getIntExtra("tournament_id", 0));
        assertEquals("Ahmedabad Premier League", insights.getStringExtra("title"));
        TournamentInsightsActivityKt tournament = open(insights, TournamentInsightsActivityKt.class);
        InsightsPagerAdapter pages = countPages(tournament.findViewById(R.id.pagerTournament));
        Fragment grounds = pages.getItem(0);
        idleUntil(() -> grounds.getView() != null && ((LinearLayout) grounds.requireView().findViewById(R.id.lnrRows)).getChildCount() > 0);
        // Each ground row gives its match count and the share won by the side batting first; a
        // ground with no matches shows 0.0%.
        assertEquals("Green Park Cricket Ground: 2 matches, batting first won 50.0%\nRiverside Oval: 0 matches, batting first won 0.0%",
                rows(grounds.requireView()));
        ((TabLayout) tournament.findViewById(R.id.tabLayoutTournament)).getTabAt(1).select();
        Fragment teams = pages.getItem(1);
        idleUntil(() -> ((LinearLayout) teams.requireView().findViewById(R.id.lnrRows)).getChildCount() > 0);
        assertEquals("Ahmedabad Strikers\nBaroda Blasters", rows(teams.requireView()));
    }

    /** Taps the list's child as a finger would (the list's touch listener routes it). */
    private static void tap(RecyclerView list, int child) {
        // A second of main-looper time runs first, so the rows are laid out before a child is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(list, list.getChildAt(child), false);
    }

    @Test
    public void aTeamIsPickedForComparison() throws Exception {
        signInPro("9876511206");
        TeamInsighsActivity team = started(TeamInsighsActivity.class, new Intent(app(), TeamInsighsActivity.class).putExtra("teamId", "1"));
        // Every page is created first, so the compare page already has a view when its tab is
        // selected.
        InsightsPagerAdapter pages = countPages(team.findViewById(R.id.viewPager));
        ((TabLayout) team.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Fragment compare = pages.getItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        compare.requireView().findViewById(R.id.btnCompareTeam).performClick();
        Intent pick = nextStartedActivity();
        SelectPlayerActivity select = open(pick, SelectPlayerActivity.class);
        RecyclerView teams = select.findViewById(R.id.rvTeams);
        idleUntil(() -> teams.getChildCount() > 0);
        assertEquals("the team compared from is left out", "Mumbai Mavericks",
                ((TextView) teams.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Row 0 is picked, and Done returns it with RESULT_OK.
        tap(teams, 0);
        select.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker's result is delivered with the original pick intent; the compare page then
        // shows both teams' tournament counts.
        shadowOf(team).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TextView comparison = compare.requireView().findViewById(R.id.tvComparison);
        idleUntil(() -> comparison.getText().length() > 0);
        assertEquals("Ahmedabad Strikers: 1 tournaments · Mumbai Mavericks: 1 tournaments", comparison.getText().toString());
    }
}
