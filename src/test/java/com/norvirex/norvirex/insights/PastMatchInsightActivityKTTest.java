/*
 * Opens the past match insights screen for match 101 after paying plan 3 for that match, and
 * checks its two tabs. fragment finds a tab's fragment by class, so its position in the manager
 * does not matter, and text reads a view inside it. The batting tab loads the match score and its
 * rows at once. The score reaches the bowling tab too, but bowling rows appear only after that tab
 * is selected.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiClient;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PastMatchInsightActivityKTTest extends AppTestCase {

    /**
     * Returns the first fragment of that class in the manager, or fails the test with an
     * AssertionError naming the class.
     */
    private static <T extends Fragment> T fragment(PastMatchInsightActivityKT activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void battingTabShowsTheScoreAndBowlingTabLoadsOnSelection() throws Exception {
        signIn("9812345671");
        // The paid match, 101, is the same one the intent's match_id extra carries.
        ProUsers.pay(backend, 3, 101);
        Intent intent = new Intent(app(), PastMatchInsightActivityKT.class).putExtra("match_id", 101);
        PastMatchInsightActivityKT activity = Robolectric.buildActivity(PastMatchInsightActivityKT.class, intent).setup().get();

        // Two fragments mean both tabs' fragments are attached.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        MatchBattingInsightFragment batting = fragment(activity, MatchBattingInsightFragment.class);
        // Waits for the batting fragment to hold a match score before reading its views.
        idleUntil(() -> batting.getMatchScore() != null);
        // Both innings lines and the result, joined with newlines.
        String score = "Ahmedabad Strikers 131/3 (20.0 ov)\nMumbai Mavericks 120/5 (20.0 ov)\nAhmedabad Strikers won by 11 runs";
        assertEquals(score, text(batting, R.id.tvMatchScore));
        LinearLayout battingRows = batting.requireView().findViewById(R.id.lnrInsights);
        assertEquals(2 + 5 + 6, battingRows.getChildCount());
        assertTrue(((TextView) battingRows.getChildAt(1)).getText().toString().startsWith("Arjun Mehta: 48 (36)"));

        MatchBowlingInsightFragment bowling = fragment(activity, MatchBowlingInsightFragment.class);
        assertEquals("the score reaches the bowling tab", score, text(bowling, R.id.tvMatchScore));
        LinearLayout bowlingRows = bowling.requireView().findViewById(R.id.lnrInsights);
        assertEquals("bowling loads only when its tab is picked", 0, bowlingRows.getChildCount());

        TabLayout tabs = activity.findViewById(R.id.tabLayoutTournament);
        // Selecting the second tab is what starts the bowling load.
        tabs.getTabAt(1).select();
        idleUntil(() -> bowlingRows.getChildCount() > 0);
        // The pager follows the selected tab to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pagerNews)).getCurrentItem());
        assertEquals(2 + 5 + 5, bowlingRows.getChildCount());
        // Economy: 131 runs over 20 overs = 6.55; 32.5% dot balls is 39 of the 120 balls.
        assertEquals("Innings 1: Mumbai Mavericks bowling, 131/3 (20.0 ov)\nEconomy 6.55 · Dot balls 32.5% · Best Rohan Desai (3/30)",
                ((TextView) bowlingRows.getChildAt(0)).getText().toString());
    }
}
