/*
 * Follows a search result to a player's profile and checks its stats list, both follows tabs and
 * the link from a follower to that follower's own profile. followsList selects a tab and waits
 * until its registered fragment's view, itself the RecyclerView, has bound two rows. The last
 * steps open a second profile and then pause and stop the first. The second profile must still
 * fill its stats.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.GlobalSearchFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

/**
 * A player found by search: their totals, whom they follow and who follows them; Follow follows.
 */
public class PlayerProfileTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the fragment's root view cast to RecyclerView, because that view is the list.
     */
    private static RecyclerView followsList(PlayerProfileActivity profile, int tab) throws InterruptedException {
        ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Waits for three things in turn: the fragment registered, its view created and two rows
        // bound.
        idleUntil(() -> profile.followsPagerAdapter.getRegisteredFragment(tab) != null
                && profile.followsPagerAdapter.getRegisteredFragment(tab).getView() != null
                && ((RecyclerView) profile.followsPagerAdapter.getRegisteredFragment(tab).getView()).getChildCount() == 2);
        return (RecyclerView) profile.followsPagerAdapter.getRegisteredFragment(tab).getView();
    }

    @Test
    public void profileShowsTotalsAndFollowsAndFollowFollowsThePlayer() throws Exception {
        signIn("9876500601");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        search.etSearch.setText("arjun");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment players = search.tabs.get(0).fragment;
        idleUntil(() -> players.playerAdapter != null && players.recyclerView.getChildCount() > 0);
        View name = players.recyclerView.getChildAt(0).findViewById(R.id.tvPlayerName);
        tap(players.recyclerView, name, true);
        PlayerProfileActivity profile = open(nextStartedActivity(), PlayerProfileActivity.class);

        RecyclerView states = profile.findViewById(R.id.rvStates);
        // Four stats are shown; index 2 is the runs.
        idleUntil(() -> states.getChildCount() == 4);
        assertEquals("Runs", text(states.getChildAt(2), R.id.tvTitle));
        assertEquals("412", text(states.getChildAt(2), R.id.tvValue));

        RecyclerView following = followsList(profile, 0);
        View kabir = following.getChildAt(0);
        assertEquals("Kabir Shah", text(kabir, R.id.tvPlayerName));
        // The button's text is compared with the app's follow and following strings rather than
        // literals.
        assertEquals(profile.getString(R.string.follow), text(kabir, R.id.btnFollow));
        kabir.findViewById(R.id.btnFollow).performClick();
        // Rereads child 0 on each poll, since the list may rebind the row after the click.
        idleUntil(() -> profile.getString(R.string.following).equals(text(following.getChildAt(0), R.id.btnFollow)));

        RecyclerView followers = followsList(profile, 1);
        assertEquals("Rohan Desai", text(followers.getChildAt(1), R.id.tvPlayerName));
        // Tapping a follower's picture starts a profile for that player.
        followers.getChildAt(1).findViewById(R.id.ivPlayer).performClick();
        Intent rohan = nextStartedActivity();
        // 3 is the follower's id; 0 would mean the playerId extra is missing.
        assertEquals(3, rohan.getIntExtra("playerId", 0));
        // Rohan's profile loads its totals though the first profile stops before his replies are handled.
        PlayerProfileActivity rohanProfile = open(rohan, PlayerProfileActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(profile);
        RecyclerView rohanStates = rohanProfile.findViewById(R.id.rvStates);
        // Waits for all four stats on the second profile after the first has stopped.
        idleUntil(() -> rohanStates.getChildCount() == 4);
        assertEquals("Runs", text(rohanStates.getChildAt(2), R.id.tvTitle));
    }
}
