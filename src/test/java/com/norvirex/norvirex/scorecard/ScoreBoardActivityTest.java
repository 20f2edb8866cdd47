/*
 * Opens the home feed's first match card and checks the score screen. The match helper signs in,
 * waits for the feed and taps the card's title. The select helper drives the screen's options menu
 * directly and returns the view of the dialog that the chosen item shows. The tests check the
 * match settings saved in shared preferences, a fake-match report as the test backend records it,
 * the sections below the score with what their taps start, and the removal of an official. One
 * user's removal through the API gets 403; the last test's user removes an official on screen.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import app.filter.MvpPlayerAdapter;

import org.junit.Test;

import java.time.Duration;

/**
 * A match from the home feed: its sections below the score, and its menu saves the match's display
 * settings and reports it as fake.
 */
public class ScoreBoardActivityTest extends AppTestCase {

    /** Opens the feed's first match card (match 1). */
    private static ScoreBoardActivity match(String mobile) throws Exception {
        signIn(mobile);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick();
        // Waits until the adapter exists, loading has ended and the feed has rows.
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        RecyclerView feed = home.recyclerViewNewsFeed;
        // The header count is the adapter position of the first data item, the match card; its
        // holder must be bound before its title is tapped.
        idleUntil(() -> feed.findViewHolderForAdapterPosition(home.feedAdapter.getHeaderLayoutCount()) != null);
        // Runs a second of main-thread work before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(feed, feed.findViewHolderForAdapterPosition(home.feedAdapter.getHeaderLayoutCount()).itemView.findViewById(R.id.tvTitle), false);
        return open(nextStartedActivity(), ScoreBoardActivity.class);
    }

    /** Selects the item of the screen's own options menu, and returns the dialog it shows. */
    private static View select(ScoreBoardActivity board, int item, String tag) throws InterruptedException {
        // A new PopupMenu anchored to the title only supplies an empty Menu; the screen's own
        // onCreateOptionsMenu fills it, so the item can be looked up and selected.
        Menu menu = new PopupMenu(board, board.findViewById(R.id.tvTitle)).getMenu();
        board.onCreateOptionsMenu(menu);
        board.onOptionsItemSelected(menu.findItem(item));
        // The dialog is looked up by its tag, and the wait also requires that it has created its
        // view, so requireView below has one.
        idleUntil(() -> board.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    @Test
    public void matchSettingsAreSavedForThatMatch() throws Exception {
        ScoreBoardActivity board = match("9876501301");
        // This file imports the scorecard module's R, so the screen's menu ids come from the app's
        // R by full name.
        View settings = select(board, com.norvirex.norvirex.R.id.action_match_settings, "match_settings");
        assertFalse(((CheckBox) settings.findViewById(R.id.cbNoBallRunCount)).isChecked());
        // The no-ball box starts unchecked; it and the wagon-wheel box are tapped, then Done saves
        // them.
        settings.findViewById(R.id.cbNoBallRunCount).performClick();
        settings.findViewById(R.id.cbWagonWheel).performClick();
        settings.findViewById(R.id.btnDone).performClick();

        PreferenceHelper prefs = PreferenceHelper.getPreferences(app(), PrefKeys.PREFS_NAME);
        // The no-ball setting is stored under the match id alone, "1". The wagon-wheel setting is
        // stored under its prefix plus the id, and is off for match 1. Match 2's key reads true,
        // the default passed, so only match 1 changed.
        assertTrue(prefs.getBoolean("1", false));
        assertFalse(prefs.getBoolean("waagon_eneble-1", true));
        assertTrue(prefs.getBoolean("waagon_eneble-2", true));
        View again = select(board, com.norvirex.norvirex.R.id.action_match_settings, "match_settings");
        // Opening the dialog again reads the saved value back into the box.
        assertTrue(((CheckBox) again.findViewById(R.id.cbNoBallRunCount)).isChecked());
    }

    @Test
    public void aMatchIsReportedAsFake() throws Exception {
        ScoreBoardActivity board = match("9876501302");
        View report = select(board, com.norvirex.norvirex.R.id.action_report_match, "report_match");
        RecyclerView reasons = report.findViewById(com.norvirex.norvirex.R.id.rvFilters);
        // Four reasons are shown; the first is tapped after a second of main-thread work.
        idleUntil(() -> reasons.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(reasons, reasons.getChildAt(0), false);
        report.findViewById(com.norvirex.norvirex.R.id.btnDone).performClick();

        // The backend records the requests the app sends. The first is the report, carrying the
        // match id as a number and the first reason's type id 1 as a string.
        idleUntil(() -> !backend.feedbacks().isEmpty());
        JsonObject stored = backend.feedbacks().get(0);
        assertEquals("/match/report-fake", stored.get("path").getAsString());
        assertEquals(1, stored.get("match_id").getAsInt());
        assertEquals("1", stored.get("type_id").getAsString());
    }

    /** The next screen of that class the app starts (the home may start its own meanwhile). */
    private static Intent started(Class<?> screen) throws InterruptedException {
        // Skips started screens of other classes, since the home may start its own while the test
        // runs; the first match by class is returned.
        Intent intent = nextStartedActivity();
        while (!intent.getComponent().getClassName().equals(screen.getName())) {
            intent = nextStartedActivity();
        }
        return intent;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveMatchShowsItsSectionsAndTheirTapsOpenWhatTheyShow() throws Exception {
        ScoreBoardActivity board = match("9876501303");
        RecyclerView fours = board.findViewById(R.id.rvFours);
        idleUntil(() -> fours.getChildCount() == 4);
        RecyclerView sixes = board.findViewById(R.id.rvSixes);
        RecyclerView teams = board.findViewById(R.id.rvTeamBoundaries);
        RecyclerView mvp = board.findViewById(R.id.rvMvp);
        RecyclerView sponsors = board.findViewById(R.id.rvSponsors);
        RecyclerView streams = board.findViewById(R.id.rvVideoStreams);
        // Rows are read by laid-out child index, so each section's list must be unscrolled.
        assertEquals("Kabir Shah", text(fours, 0, R.id.tvPlayerName));
        assertEquals("8", text(fours, 0, R.id.tvBoundary));
        assertEquals("Arjun Mehta", text(sixes, 0, R.id.tvPlayerName));
        assertEquals("14", text(teams, 0, R.id.tv4s));
        assertEquals("02", text(mvp, 1, R.id.txt_count));
        assertEquals("Umpire", text(board.findViewById(R.id.rvOfficials), 0, R.id.tvplayerRoll));
        // The same removal sent straight to the API by this user is refused with 403.
        JsonObject removal = new JsonObject();
        removal.addProperty("match_id", 1);
        removal.addProperty("official_id", 1);
        assertEquals(403, NorviRex.apiClient.removeMatchOfficial("test-device", app().getAccessToken(), removal).execute().code());
        assertEquals("Ahmedabad Strikers won the toss and chose to bat.", text(board.findViewById(R.id.rvMatchNotes), 0, R.id.tvNote));

        // Each tap's started screen is picked out by class; the player and team ids it carries
        // come from the tapped rows.
        sixes.getChildAt(0).findViewById(R.id.ivPlayer).performClick();
        assertEquals(1, started(PlayerProfileActivity.class).getIntExtra("playerId", 0));
        teams.getChildAt(1).findViewById(R.id.ivPlayer).performClick();
        assertEquals("4", started(TeamDetailProfileActivity.class).getStringExtra("teamId"));
        // The first tap on an MVP card only selects it. After a second of main-thread work, the
        // player image opens that player's profile.
        mvp.getChildAt(1).findViewById(R.id.card_view).performClick();
        assertEquals(1, ((MvpPlayerAdapter) mvp.getAdapter()).selectedPosition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mvp.getChildAt(1).findViewById(R.id.img_player).performClick();
        assertEquals(5, started(PlayerProfileActivity.class).getIntExtra("playerId", 0));

        // A sponsor's logo turns the pages to that sponsor; one with no name or description asks for a sponsor.
        sponsors.getChildAt(2).performClick();
        // The logo at index 2 turns the sponsor pager to page 2, whose view carries the tag
        // "myview2". That sponsor has no name or description, so its name view shows the
        // empty_spon_title string.
        ViewPager pages = board.findViewById(R.id.pagerSponsors);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(board.getString(R.string.empty_spon_title),
                ((TextView) pages.findViewWithTag("myview2").findViewById(R.id.tvSponsorName)).getText().toString());
        streams.getChildAt(1).performClick();
        // Explicit intents name a component; the loop skips them until the first implicit one,
        // which views the stream's address.
        Intent video = shadowOf(board).getNextStartedActivity();
        while (video.getComponent() != null) {
            video = shadowOf(board).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=aps-live-1-cam2", video.getDataString());
    }

    @Test
    public void theTournamentsScorerRemovesAnOfficialOfTheMatch() throws Exception {
        ScoreBoardActivity board = match("9876543210");
        RecyclerView officials = board.findViewById(R.id.rvOfficials);
        // Both officials must be laid out; the second row, Nita Parikh, is then deleted.
        idleUntil(() -> officials.getChildCount() == 2);
        assertEquals("Nita Parikh", text(officials, 1, R.id.tvTeamName));
        officials.getChildAt(1).findViewById(R.id.btnDelete).performClick();

        // The adapter's count falling to 1 shows the removal was applied; the row left is the
        // first official.
        idleUntil(() -> officials.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Mahesh Patel", text(officials, 0, R.id.tvTeamName));
    }
}
