/*
 * Drives the app from sign-in to player search, taps the Teams link on the first result and checks
 * the team list that opens. Control passes from the home screen to the search activity, then to
 * its first tab's GlobalSearchFragment, then to a TeamListFragment that the search activity's
 * fragment manager holds under the tag read from R.string.verify. Each step reads a list only
 * after waiting for it to have rows.
 */
package com.norvirex.norvirex.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.GlobalSearchFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * Search's player row: its Teams link lists the player's teams with their city and record.
 */
public class PlayerTeamsTest extends AppTestCase {

    @Test
    public void teamsLinkListsThePlayersTeams() throws Exception {
        signIn("9876500701");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        search.etSearch.setText("rohan");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment players = search.tabs.get(0).fragment;
        // The adapter and the rows exist only after the search reply is bound, so child 0 is read
        // only once both hold.
        idleUntil(() -> players.playerAdapter != null && players.recyclerView.getChildCount() > 0);
        View link = players.recyclerView.getChildAt(0).findViewById(R.id.tvTeams);
        tap(players.recyclerView, link, true);

        // The fragment is looked up by tag in each check because it may not exist yet. The wait
        // ends only when exactly two team rows are laid out, so getChildAt(1) below is the second
        // team.
        idleUntil(() -> search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify)) instanceof TeamListFragment
                && ((TeamListFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify))).rvTeams != null
                && ((TeamListFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify))).rvTeams.getChildCount() == 2);
        TeamListFragment teams = (TeamListFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        View second = teams.rvTeams.getChildAt(1);
        assertEquals("Mumbai Mavericks", ((TextView) second.findViewById(R.id.tvTeamName)).getText().toString());
        assertEquals("Mumbai", ((TextView) second.findViewById(R.id.tvTeamCityName)).getText().toString());
        assertEquals("0", ((TextView) second.findViewById(R.id.txt_played)).getText().toString());
    }
}
