/*
 * Checks the heroes and media tabs of a tournament's screen, once reached from the drawer and once
 * built directly and recreated. heroCards waits until the heroes fragment's overlap pager has an
 * adapter and a laid-out page, and openFirst taps the first row of the user's list. The first test
 * uses both twice, so a like given on one TournamentMatchesActivity is checked on a second one
 * opened from the same list. The second test passes tournamentId 1 in the intent, recreates the
 * activity and expects the same single hero card and loaded media.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TournamentHeroesTest extends AppTestCase {

    @Test
    public void aTournamentFromTheDrawerShowsItsHeroes() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);
        TournamentFragment mine = (TournamentFragment) tournaments.pagerAdapter.getFragment(0);
        idleUntil(() -> mine.adapter != null && mine.recycleTournament.getChildCount() > 0);

        TournamentMatchesActivity tournament = openFirst(mine);
        assertEquals("Ahmedabad Premier League", tournament.tournamentName);

        ViewPager cards = heroCards(tournament);
        // Only one hero card is expected for this tournament, and its first page is Kabir Shah as
        // Best Batsman.
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals("Kabir Shah", ((TextView) cards.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("Best Batsman", ((TextView) cards.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // A like is counted, and the tournament opened again shows it.
        TextView like = cards.getChildAt(0).findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
        // The click goes to the layout around the like label, not to the label itself; the label
        // then shows the count in brackets.
        cards.getChildAt(0).findViewById(com.norvirex.norvirex.R.id.layEndorseRaw).performClick();
        idleUntil(() -> "LIKE (1)".equals(like.getText().toString()));
        // A second TournamentMatchesActivity is started from the same row, so the count must come
        // from a fresh load and not from the first screen's views.
        ViewPager reloaded = heroCards(openFirst(mine));
        assertEquals("LIKE (1)", ((TextView) reloaded.getChildAt(0).findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw)).getText().toString());

        // The media tab loads the tournament's photos too.
        idleUntil(() -> tournament.mediaFragment.mediaAdapter != null && tournament.mediaFragment.mediaAdapter.getData().size() > 0);
        // Media are checked on the first tournament screen, not the reloaded one; getIsPhoto of 1
        // on the first item is expected.
        assertEquals(1, tournament.mediaFragment.mediaAdapter.getData().get(0).getIsPhoto());
    }

    @Test
    public void aTournamentMadeAgainLoadsItsHeroesAndMedia() throws Exception {
        signIn("9876543210");
        // Built without the drawer path, so the tournament id must travel in the intent as the int
        // extra tournamentId.
        ActivityController<TournamentMatchesActivity> screen = Robolectric.buildActivity(TournamentMatchesActivity.class,
                new Intent(app(), TournamentMatchesActivity.class).putExtra("tournamentId", 1)).setup();
        // recreate destroys the activity and builds it again, as on a configuration change, so
        // heroes and media must load again; get() is called after it to reach the new instance.
        screen.recreate();
        TournamentMatchesActivity tournament = screen.get();
        assertEquals(1, heroCards(tournament).getAdapter().getCount());
        idleUntil(() -> tournament.mediaFragment.mediaAdapter != null && tournament.mediaFragment.mediaAdapter.getData().size() > 0);
    }

    /** Taps the first row of the list and opens the tournament it starts. */
    private static TournamentMatchesActivity openFirst(TournamentFragment list) throws InterruptedException {
        View row = list.recycleTournament.getChildAt(0);
        tapAt(list.recycleTournament, row.getLeft() + 10, row.getTop() + 10);
        return open(nextStartedActivity(), TournamentMatchesActivity.class);
    }

    private static ViewPager heroCards(TournamentMatchesActivity tournament) throws InterruptedException {
        // getView is read at once, so the heroes fragment must already have a view when this is
        // called.
        ViewPager cards = tournament.heroesFragment.getView().findViewById(com.norvirex.norvirex.R.id.overlap_pager);
        idleUntil(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        return cards;
    }
}
