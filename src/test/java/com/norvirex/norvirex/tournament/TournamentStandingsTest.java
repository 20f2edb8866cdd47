/*
 * Opens the first tournament from the drawer's Tournaments list and reads two of its tabs, both
 * shown by TournamentStandingsFragment. Tab 2 is the points table: group header rows sit among
 * team rows, six adapter items in all, with Group B's header at index 3, and the leader's matches,
 * no-results, points and signed net run rate are checked. Tab 3 lists teams by group, and tapping
 * a team row starts TeamDetailProfileActivity with the team id as a string extra.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.Test;

/**
 * A tournament's points table, worked out from its results, and its teams by group, whose rows open
 * the team.
 */
public class TournamentStandingsTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTournamentShowsItsPointsTableAndItsTeamsByGroup() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);
        TournamentFragment mine = (TournamentFragment) tournaments.pagerAdapter.getFragment(0);
        idleUntil(() -> mine.adapter != null && mine.recycleTournament.getChildCount() > 0);
        View row = mine.recycleTournament.getChildAt(0);
        tapAt(mine.recycleTournament, row.getLeft() + 10, row.getTop() + 10);
        TournamentMatchesActivity tournament = open(nextStartedActivity(), TournamentMatchesActivity.class);

        tournament.pager.setCurrentItem(2);
        TournamentStandingsFragment table = (TournamentStandingsFragment) tournament.pagerAdapter.getFragment(2);
        // Four laid-out children are enough, because index 3 is the last one read; the adapter's
        // full count of six is asserted separately.
        idleUntil(() -> table.rvStandings != null && table.rvStandings.getChildCount() >= 4);
        assertEquals(6, table.standingAdapter.getItemCount());
        assertEquals("Group A", text(table.rvStandings.getChildAt(0), R.id.txtStandingGroup));
        View leader = table.rvStandings.getChildAt(1);
        assertEquals("Ahmedabad Strikers", text(leader, R.id.txtStandingTeam));
        assertEquals("3", text(leader, R.id.tvMatches));
        assertEquals("1", text(leader, R.id.tvNR));
        assertEquals("3", text(leader, R.id.tvPoints));
        // Net run rate is shown with an explicit sign and three decimals; the group's first two
        // teams read +0.250 and -0.250, which sum to zero.
        assertEquals("+0.250", text(leader, R.id.tvNetRR));
        assertEquals("-0.250", text(table.rvStandings.getChildAt(2), R.id.tvNetRR));
        assertEquals("Group B", text(table.rvStandings.getChildAt(3), R.id.txtStandingGroup));

        tournament.pager.setCurrentItem(3);
        TournamentStandingsFragment teams = (TournamentStandingsFragment) tournament.pagerAdapter.getFragment(3);
        idleUntil(() -> teams.rvStandings != null && teams.rvStandings.getChildCount() >= 4);
        assertEquals("Group A", text(teams.rvStandings.getChildAt(0), R.id.txtSponsors));
        assertEquals("Ahmedabad Strikers", text(teams.rvStandings.getChildAt(1), R.id.tvTeamName));
        // Child 2 is the second team of Group A; its click starts the team screen.
        teams.rvStandings.getChildAt(2).performClick();
        Intent team = nextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), team.getComponent().getClassName());
        // The team id is a String extra here, so reading it with getIntExtra would only return the
        // default.
        assertEquals("2", team.getStringExtra("teamId"));
    }
}
