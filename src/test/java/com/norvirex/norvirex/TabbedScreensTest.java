/*
 * Opens seven tabbed screens directly for a signed-in user and checks that each one's pager has
 * pages and a tab for every page. It finds the first TabLayout and ViewPager by walking the
 * window's view tree. The second test records a payment for the user, signs in again, and checks
 * the team insights screen's totals, title and date field.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.ArrangeMatchHistoryActivityKt;
import com.norvirex.norvirex.tournament.AddTeamsInTournamentActivityKt;
import com.norvirex.norvirex.tournament.TournamentOfficialsActivityKt;
import com.norvirex.norvirex.user.GlobalScanActivityKt;

import org.junit.Test;

/**
 * The tabbed screens that set their own toolbar, opened directly for a signed-in user, show a tab for each page;
 * team insights show the team's profile.
 */
public class TabbedScreensTest extends AppTestCase {

    /**
     * Searches depth-first in child order: returns the view itself when it matches, else the first
     * match among its descendants, or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachOpensWithATabPerPage() throws Exception {
        signIn("9876500701");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        Class<?>[] screens = {TeamInsighsActivity.class, TournamentInsightsActivityKt.class, InsightsHistoryActivityKt.class,
                GlobalScanActivityKt.class, ArrangeMatchHistoryActivityKt.class, AddTeamsInTournamentActivityKt.class,
                TournamentOfficialsActivityKt.class};
        for (Class<?> screen : screens) {
            // Every screen gets both extras, teamId as a String and tournament_id as an int,
            // whichever one it reads.
            Intent intent = new Intent(home, screen).putExtra("teamId", "1").putExtra("tournament_id", 1);
            // The array holds Class<?>, so the cast to Class<Activity> that open needs is
            // unchecked.
            @SuppressWarnings("unchecked")
            Activity activity = open(intent, (Class<Activity>) screen);
            View root = activity.getWindow().getDecorView();
            TabLayout tabs = find(root, TabLayout.class);
            ViewPager pager = find(root, ViewPager.class);
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertTrue(screen.getSimpleName(), pager.getAdapter().getCount() > 0);
            assertEquals(screen.getSimpleName(), pager.getAdapter().getCount(), tabs.getTabCount());
        }
    }

    @Test
    public void teamInsightsShowTheTeamsProfile() throws Exception {
        signIn("9876500702");
        // The second sign-in replaces the saved user with the backend's reply given after the
        // payment is recorded.
        com.norvirex.norvirex.insights.ProUsers.pay(backend, 1, 0);
        signIn("9876500702");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        TeamInsighsActivity insights = open(new Intent(home, TeamInsighsActivity.class).putExtra("teamId", "1"), TeamInsighsActivity.class);
        TextView matches = insights.findViewById(R.id.txtTotalMatches);
        // The totals arrive after an API reply, so the wait ends once the field has text.
        idleUntil(() -> matches.getText().length() > 0);
        assertEquals("1", matches.getText().toString());
        assertEquals("Ahmedabad Strikers", ((TextView) insights.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2018-03-12", ((TextView) insights.findViewById(R.id.txtDOB)).getText().toString());
    }
}
