/*
 * Goes from the home drawer to Teams and Create team, then checks that TournamentSelectionActivity
 * shows exactly one tournament card for the signed-in scorer, and that tapping the card finishes
 * the screen with RESULT_OK and that tournament's id.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * Create team (drawer Teams) lists the tournaments the user scores for as cards; a tap picks one.
 */
public class TournamentSelectionTest extends AppTestCase {

    @Test
    public void createTeamOffersTheScorersTournamentsAndReturnsTheTappedOne() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navTeams));
        TeamsActivityKt teams = open(nextStartedActivity(), TeamsActivityKt.class);
        teams.findViewById(R.id.btnCreateTeam).performClick();
        TournamentSelectionActivity selection = open(nextStartedActivity(), TournamentSelectionActivity.class);

        RecyclerView list = selection.findViewById(R.id.rvTournaments);
        // The cards come from the backend, so the wait lasts until the list lays out its first
        // child.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The card's name view is the app's own TextView class, imported above.
        assertEquals("Ahmedabad Premier League", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(0).performClick();
        // The tap sets the result at once, so it is read with no wait.
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The default 0 is not the expected id, so a missing tournament_id extra fails this check.
        assertEquals(1, shadowOf(selection).getResultIntent().getIntExtra("tournament_id", 0));
    }
}
