/*
 * Walks the start match path from the home drawer. StartMatchSelectionActivity shows two list
 * dialogs, and choose picks the user's team in the first and the opponent in the second.
 * MatchTeamActivity then hosts a TeamPlayerFragment with the squad. modify taps a player's add or
 * remove button through tap, which sends real touch events to the RecyclerView, confirms the alert
 * and then polls a condition until the reply has landed. The test adds Rohan Desai and then
 * removes him, checking the backend's playing squad, the activity's playingSquadChanged flag and
 * the local database.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starting a match (mobile 9876543210, a scorer): the user's team and the opponent are chosen, and the team's
 * playing squad opens, where a player is added to the squad and taken out again.
 */
public class MatchSquadTest extends AppTestCase {

    /** Picks the named team in the latest list dialog. */
    private static void choose(String teamName) throws Exception {
        // The team list comes from the backend after the previous step, so this waits for a
        // showing appcompat dialog whose list already has rows.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount() > 0
                && ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        int row = 0;
        // The name must be in the list, or row runs past the adapter's last item.
        while (!teamName.equals(dialog.getListView().getAdapter().getItem(row))) {
            row++;
        }
        // A null view is enough here; both the position and the id passed are the row index.
        dialog.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view where it lies in the list. */
    private static void tap(RecyclerView list, View target) {
        // Idling first lets the list finish its layout, so the locations read below are the ones
        // on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        int[] listAt = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Window positions are made relative to the list and aimed at the target's centre: a
        // target at x 300 with width 100 inside a list at x 20 gives 300 − 20 + 50 = 330.
        float x = at[0] - listAt[0] + target.getWidth() / 2f;
        float y = at[1] - listAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart reach the list as a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the player's add or remove button, answers YES and waits for the reply. */
    private static void modify(TeamPlayerFragment squad, int row, java.util.function.BooleanSupplier replied) throws Exception {
        // The row must be laid out, because findViewByPosition gives null for a row that is not on
        // screen.
        tap(squad.recyclerView, squad.recyclerView.getLayoutManager().findViewByPosition(row).findViewById(R.id.btnModify));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // replied is polled until it holds, so it must read state that the backend's reply
        // changes, here the same Player object the adapter holds.
        idleUntil(replied);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startMatchSquadAddsAndRemovesAPlayer() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Clearing the started activities makes nextStartedActivity return the one the menu item
        // starts, not the home screen's.
        shadowOf(app()).clearNextStartedActivities();
        // The drawer's handler is called directly with the menu item, without opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navStartMatch));
        open(nextStartedActivity(), StartMatchSelectionActivity.class);
        choose("Ahmedabad Strikers");
        choose("Baroda Blasters");
        MatchTeamActivity matchTeam = open(nextStartedActivity(), MatchTeamActivity.class);
        TeamPlayerFragment squad = (TeamPlayerFragment) matchTeam.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The name search below starts at row 1, so at least two rows must be laid out before it
        // runs.
        idleUntil(() -> squad.adapter != null && squad.recyclerView.getChildCount() > 1);
        assertEquals("Ahmedabad Strikers vs Baroda Blasters", matchTeam.getTitle().toString());

        int row = 1;
        while (!"Rohan Desai".equals(squad.adapter.getData().get(row).getName())) {
            row++;
        }
        Player rohan = squad.adapter.getData().get(row);
        // The wait ends when the adapter's own Player reports being in the squad.
        modify(squad, row, () -> rohan.getIsInSquad() == 1);
        // The backend's playing squad must now hold Rohan's player id.
        assertTrue(backend.playingSquad(0, 1).contains(rohan.getPkPlayerId()));
        // The activity records that its squad changed once a player has been added.
        assertTrue(matchTeam.playingSquadChanged);

        // The same button on the same row now takes Rohan out, and the wait ends when his in-squad
        // value returns to 0.
        modify(squad, row, () -> rohan.getIsInSquad() == 0);
        assertFalse(backend.playingSquad(0, 1).contains(rohan.getPkPlayerId()));
        // After the removal, the local database's squad query for these arguments must be empty.
        assertTrue(app().database.getPlayersFromSquad(1, 0, "").isEmpty());
    }
}
