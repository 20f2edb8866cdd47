/*
 * Drives the global search screen against the test backend for a signed-in user who opens it from
 * the home toolbar. The first test searches players, whose first result opens that player's
 * profile, then searches teams, whose members link shows a verification fragment listing three
 * members. The second test searches tournaments, opens one tournament's notification settings from
 * its row, and checks that both Done and the Up item close the screen. Tabs are told apart by
 * index: 0 is players, 1 is teams and 2 is tournaments.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.search.TeamVerificationFragment;

import org.junit.Test;

public class GlobalSearchActivityTest extends AppTestCase {

    @Test
    public void searchShowsPlayersAndTeamsOpensProfileAndMembers() throws Exception {
        signIn("9876500301");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // The search item's id comes from the app's com.norvirex.norvirex R class, while the other
        // ids in this file come from com.norvirex.dcl.R.
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        assertEquals(4, search.tabLayout.getTabCount());

        search.etSearch.setText("arjun");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment players = search.tabs.get(0).fragment;
        // Waits for a laid-out row as well as the adapter, because the tap below needs a child
        // view to aim at.
        idleUntil(() -> players.playerAdapter != null && players.recyclerView.getChildCount() > 0);
        assertEquals(1, players.playerAdapter.getData().size());
        assertEquals("Arjun Mehta", ((TextView) players.recyclerView.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());

        // With atStart set, the tap lands two pixels inside the name's start edge, halfway down,
        // in the list's coordinates; the list's touch listener routes it.
        tap(players.recyclerView, players.recyclerView.getChildAt(0).findViewById(R.id.tvPlayerName), true);
        Intent profileIntent = nextStartedActivity();
        // A missing extra reads as 0, so it fails the check for player 1.
        assertEquals(1, profileIntent.getIntExtra("playerId", 0));
        PlayerProfileActivity profile = open(profileIntent, PlayerProfileActivity.class);
        idleUntil(() -> "Arjun Mehta".contentEquals(profile.tvPlayerName.getText()));

        // The teams tab is selected before the new query, and its results are read from the
        // fragment of tab 1.
        search.tabLayout.getTabAt(1).select();
        search.etSearch.setText("strikers");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment teams = search.tabs.get(1).fragment;
        idleUntil(() -> teams.teamAdapter != null && teams.recyclerView.getChildCount() > 0);
        assertEquals("Ahmedabad Strikers", teams.teamAdapter.getData().get(0).getName());

        tap(teams.recyclerView, teams.recyclerView.getChildAt(0).findViewById(R.id.tvMembers), true);
        // The verification fragment is found by the tag equal to the R.string.verify text; its
        // view is created later, hence the next wait.
        idleUntil(() -> search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify)) != null);
        TeamVerificationFragment members = (TeamVerificationFragment) search.getSupportFragmentManager()
                .findFragmentByTag(search.getString(R.string.verify));
        idleUntil(() -> members.getView() != null);
        LinearLayout llItems = members.getView().findViewById(R.id.llItems);
        // Each member is one TextView child of llItems.
        assertEquals(3, llItems.getChildCount());
        assertEquals("Arjun Mehta", ((TextView) llItems.getChildAt(0)).getText().toString());
        assertNotNull(members.team);
    }

    @Test
    public void aTournamentsNotificationSettingsCloseOnDoneAndUp() throws Exception {
        signIn("9876500302");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        search.tabLayout.getTabAt(2).select();
        search.etSearch.setText("ahmedabad");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment tournaments = search.tabs.get(2).fragment;
        idleUntil(() -> tournaments.tournamentAdapter != null && tournaments.recyclerView.getChildCount() > 0);

        tap(tournaments.recyclerView, tournaments.recyclerView.getChildAt(0).findViewById(R.id.imgNotification), true);
        Intent intent = nextStartedActivity();
        NotificationSettingsActivityKt settings = open(intent, NotificationSettingsActivityKt.class);
        idleUntil(() -> ((RecyclerView) settings.findViewById(R.id.recycle_notification)).getAdapter() != null);
        settings.findViewById(R.id.btnDone).performClick();
        idleUntil(settings::isFinishing);

        NotificationSettingsActivityKt again = open(intent, NotificationSettingsActivityKt.class);
        again.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }
}
