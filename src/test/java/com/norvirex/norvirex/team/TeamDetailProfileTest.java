/*
 * Follows a team from search to its profile screen and checks two of that screen's six tabs. The
 * second search tab is selected before searching, so the results are read from tabs.get(1), and
 * tapping the first result's name starts TeamDetailProfileActivity. The view of tab 0's fragment
 * is the members RecyclerView itself, checked for its rows, a stats line and the Follow label. The
 * view of tab 3's fragment is the leaderboard, checked for order, rank text and progress bars, and
 * for a photo that opens a player profile.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.GlobalSearchFragment;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * A team found by search opens its profile: the members with their record (Follow follows), and
 * the leaderboard ranked by runs, whose photos open the player.
 */
public class TeamDetailProfileTest extends AppTestCase {

    /**
     * Returns the text of the view with that id in the row; the cast throws ClassCastException if
     * that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teamProfileShowsItsMembersAndLeaderboard() throws Exception {
        signIn("9876500501");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        search.tabLayout.getTabAt(1).select();
        search.etSearch.setText("strikers");
        search.findViewById(R.id.btnSearch).performClick();
        GlobalSearchFragment teams = search.tabs.get(1).fragment;
        idleUntil(() -> teams.teamAdapter != null && teams.recyclerView.getChildCount() > 0);
        View name = teams.recyclerView.getChildAt(0).findViewById(R.id.tvTeamName);
        tap(teams.recyclerView, name, true);
        TeamDetailProfileActivity team = open(nextStartedActivity(), TeamDetailProfileActivity.class);

        assertEquals(6, ((TabLayout) team.findViewById(R.id.tabLayout)).getTabCount());
        // The pager's fragment and its view may not exist yet, so both are checked for null before
        // the view is cast; three children means the member rows are bound.
        idleUntil(() -> team.pagerAdapter.getExistingFragment(0) != null && team.pagerAdapter.getExistingFragment(0).getView() != null
                && ((RecyclerView) team.pagerAdapter.getExistingFragment(0).getView()).getChildCount() == 3);
        RecyclerView members = (RecyclerView) team.pagerAdapter.getExistingFragment(0).getView();
        View arjun = members.getChildAt(0);
        assertEquals("Arjun Mehta", text(arjun, R.id.tvPlayerName));
        assertEquals("Ahmedabad", text(arjun, R.id.tvCity));
        assertEquals("M: 12\u00a0\u00a0 | \u00a0\u00a0 R: 412\u00a0\u00a0 | \u00a0\u00a0 W: 3", text(arjun, R.id.tvStats));
        arjun.findViewById(R.id.btnFollow).performClick();
        // The label is read from child 0 again on each check, since the row can be rebound after
        // the follow call returns.
        idleUntil(() -> team.getString(R.string.following).equals(text(members.getChildAt(0), R.id.btnFollow)));

        ((TabLayout) team.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // The leaderboard is looked for only after its tab is selected, and it gets the same null
        // checks as tab 0.
        idleUntil(() -> team.pagerAdapter.getExistingFragment(3) != null && team.pagerAdapter.getExistingFragment(3).getView() != null
                && ((RecyclerView) team.pagerAdapter.getExistingFragment(3).getView()).getChildCount() == 3);
        RecyclerView board = (RecyclerView) team.pagerAdapter.getExistingFragment(3).getView();
        View first = board.getChildAt(0);
        // Ranks are shown zero-padded to two digits, so the leader reads 01.
        assertEquals("01", text(first, R.id.txt_count));
        assertEquals("Kabir Shah", text(first, R.id.txt_name));
        assertEquals("515 runs in 11 matches", text(first, R.id.txt_detail));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_team).getVisibility());
        assertEquals("(Ahmedabad Strikers)", text(first, R.id.txt_team));
        // The leader's bar is full at 100. The 80 expected for the second row matches Arjun's 412
        // runs against the leader's 515 (412 / 515 = 0.8).
        assertEquals(100, ((ProgressBar) first.findViewById(R.id.progressLeaderboard)).getProgress());
        assertEquals("Arjun Mehta", text(board.getChildAt(1), R.id.txt_name));
        assertEquals(80, ((ProgressBar) board.getChildAt(1).findViewById(R.id.progressLeaderboard)).getProgress());

        first.findViewById(R.id.img_player).performClick();
        Intent profile = nextStartedActivity();
        // getIntExtra returns the default 0 when the extra is absent, so a missing id cannot pass
        // as 2.
        assertEquals(2, profile.getIntExtra("playerId", 0));
        open(profile, PlayerProfileActivity.class);
    }
}
