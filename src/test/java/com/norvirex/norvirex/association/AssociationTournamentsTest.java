/*
 * Opens the associations list from the home drawer's item, taps an association, and checks that
 * its detail screen's tournament fragment lists one tournament. That tournament's row must start
 * the tournament matches screen flagged as reached from an association.
 */
package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.Test;

/**
 * The drawer's Associations lists the associations; one opens with its own tournaments.
 */
public class AssociationTournamentsTest extends AppTestCase {

    @Test
    public void anAssociationListsItsTournaments() throws Exception {
        signIn("9876501331");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Calls the drawer's handler with the menu item directly instead of opening the drawer.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.navAssociation));
        AssociationActivity associations = open(nextStartedActivity(), AssociationActivity.class);
        // Association entries are added to the same LinearLayout as the screen title; once it
        // holds five children, the fifth is the association tapped below.
        LinearLayout root = (LinearLayout) associations.findViewById(R.id.tvScreenTitle).getParent();
        idleUntil(() -> root.getChildCount() == 5);
        assertEquals("Mumbai Suburban Cricket Association", ((TextView) root.getChildAt(4)).getText().toString());

        root.getChildAt(4).performClick();
        AssociationDetailActivity association = open(nextStartedActivity(), AssociationDetailActivity.class);
        TournamentFragment tournaments = association.tournamentFragment;
        idleUntil(() -> tournaments.adapter != null && tournaments.recycleTournament.getChildCount() > 0);
        assertEquals(1, tournaments.adapter.getData().size());
        assertEquals("Mumbai Monsoon Cup", tournaments.adapter.getData().get(0).getName());

        View row = tournaments.recycleTournament.getChildAt(0);
        // Taps ten pixels inside the row's top-left corner, in the list's own coordinates.
        tapAt(tournaments.recycleTournament, row.getLeft() + 10, row.getTop() + 10);
        Intent tournament = nextStartedActivity();
        assertEquals(TournamentMatchesActivity.class.getName(), tournament.getComponent().getClassName());
        // The default false makes a missing flag fail.
        assertTrue(tournament.getBooleanExtra("isFromAssociation", false));
    }
}
