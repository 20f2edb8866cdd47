/*
 * Reaches the Teams screen from the home drawer as the user with mobile 9876543210. openRoster
 * taps a named team's row and returns its TeamProfileActivity once players or the empty view show,
 * and AddPlayerTest and TeamLeaveTest reuse it. Row taps go through tap so the list's touch
 * handling sees them as a finger would. Tests act on Ahmedabad Strikers (team id 1) or on a team
 * they create, and they check both what the roster shows and what the backend stores, read back
 * through storedPlayer. Renaming and creating run through further activities whose results are
 * handed back by hand with receiveResult.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Teams screen's teams (mobile 9876543210 created Ahmedabad Strikers, rosters.json): creating a
 * team, and a team's roster, opened from its row: its players, a player's role, verifying a player,
 * removing a player, renaming and deleting the team (leaving it: TeamLeaveTest).
 */
public class TeamRosterTest extends AppTestCase {

    /** From the app's start: home, then the drawer's Teams. */
    private static TeamsActivityKt openTeams() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Clearing the started activities makes nextStartedActivity return the Teams screen rather
        // than the home screen's earlier starts.
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navTeams));
        return open(nextStartedActivity(), TeamsActivityKt.class);
    }

    /** The Teams screen's row of the named team, then its roster, once loaded. */
    public static TeamProfileActivity openRoster(String teamName) throws Exception {
        TeamsActivityKt teams = openTeams();
        ListView list = teams.findViewById(R.id.pager).findViewById(R.id.listView);
        // Each poll moves the main looper on 100 ms so the pager's page can load its list, and the
        // wait ends once at least one team is listed.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        int row = 0;
        // The list's items are team name strings, and the named team must be present or row runs
        // past the end.
        while (!teamName.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        TeamProfileActivity roster = open(nextStartedActivity(), TeamProfileActivity.class);
        // A roster with no players shows its empty view instead of rows, so teams created empty
        // can also be opened.
        idleUntil(() -> (roster.playerAdapter != null && roster.playerRecyclerView.getChildCount() > 0)
                || roster.viewEmpty.getVisibility() == View.VISIBLE);
        // The added second of idle lets a delayed overlay settle before any test taps the roster.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the help overlay's delay
        return roster;
    }

    /**
     * Gives -1 when no player has the name, which tests use to assert that a player is gone.
     */
    private static int rowOf(TeamProfileActivity roster, String name) {
        for (int i = 0; i < roster.playerAdapter.getData().size(); i++) {
            if (roster.playerAdapter.getData().get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the player's row as a finger would (the list's touch listener routes it). */
    private static void tapRow(TeamProfileActivity roster, String name) {
        RecyclerView list = roster.playerRecyclerView;
        // The player must be listed and laid out, or findViewByPosition gives null.
        tap(list, list.getLayoutManager().findViewByPosition(rowOf(roster, name)));
    }

    /** Taps the view where it lies in the list. */
    private static void tap(RecyclerView list, View target) {
        // Idling before the tap places the rows where they will be hit, and the idle after it runs
        // what the tap set off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(list, target, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PlayerSkillFragment skillDialog(TeamProfileActivity roster) {
        // The player dialog is found by its fragment tag, and it is null until a row tap has shown
        // it.
        return (PlayerSkillFragment) roster.getSupportFragmentManager().findFragmentByTag("run_type_FIVEORSEVEN");
    }

    /** The team's players as the backend stores them, by name. */
    private static JsonObject storedPlayer(int teamId, String name) throws Exception {
        // A null body returns null, the same value as a name that is not found.
        JsonObject reply = NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(app()), app().getAccessToken(), String.valueOf(teamId), 100).execute().body();
        if (reply == null) {
            return null;
        }
        for (JsonElement player : reply.getAsJsonArray("data")) {
            if (player.getAsJsonObject().get("name").getAsString().equals(name)) {
                return player.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void teamRowOpensItsRosterWithItsPlayers() throws Exception {
        TeamProfileActivity roster = openRoster("Ahmedabad Strikers");

        assertEquals("Ahmedabad Strikers", roster.getTitle().toString());
        assertTrue(rowOf(roster, "Rohan Desai") >= 0);
        // The signed-in user created this team and must be its admin.
        assertTrue(roster.isTeamAdmin);
        assertEquals(View.GONE, roster.viewEmpty.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheRows() throws Exception {
        TeamProfileActivity roster = openRoster("Ahmedabad Strikers");
        int rows = roster.playerAdapter.getItemCount();

        // The flag is set first so that the wait below ends only when the reload clears it.
        roster.swipeLayout.setRefreshing(true);
        roster.onRefresh();

        idleUntil(() -> !roster.swipeLayout.isRefreshing());
        // The same count after reloading shows that the refresh replaces the rows rather than
        // adding to them.
        assertEquals(rows, roster.playerAdapter.getItemCount());
        assertTrue(rowOf(roster, "Rohan Desai") >= 0);
    }

    @Test
    public void adminSetsAPlayersRoleAndMakesThemCaptain() throws Exception {
        TeamProfileActivity roster = openRoster("Ahmedabad Strikers");

        tapRow(roster, "Rohan Desai");
        View dialog = skillDialog(roster).getView();
        LinearLayout skills = dialog.findViewById(R.id.laySkills);
        ((CheckBox) skills.getChildAt(0)).setChecked(true); // Batsman
        ((CheckBox) dialog.findViewById(R.id.cbCaptain)).setChecked(true);
        dialog.findViewById(R.id.btnDone).performClick();

        // storedPlayer throws checked exceptions, which this lambda cannot, so they are rethrown
        // as AssertionError and fail the test.
        idleUntil(() -> {
            try {
                JsonObject rohan = storedPlayer(1, "Rohan Desai");
                // player_skills may be absent from the reply, so has is checked before the value
                // is read.
                return rohan.has("player_skills") && rohan.get("player_skills").getAsString().equals("BAT")
                        && rohan.get("is_captain").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After the backend holds the change, the roster's own model must show the same skill and
        // captaincy.
        TeamPlayers rohan = roster.playerAdapter.getData().get(rowOf(roster, "Rohan Desai"));
        assertEquals("BAT", rohan.getPlayerSkills());
        assertEquals(1, rohan.getIsCaptain());
    }

    @Test
    public void adminRemovesAPlayerFromTheTeam() throws Exception {
        TeamProfileActivity roster = openRoster("Ahmedabad Strikers");

        tapRow(roster, "Kabir Shah");
        // Remove in the player dialog takes the player off with no further confirm dialog.
        skillDialog(roster).getView().findViewById(R.id.btnRemove).performClick();

        idleUntil(() -> rowOf(roster, "Kabir Shah") < 0);
        // storedPlayer gives null once the backend no longer lists the name.
        assertEquals(null, storedPlayer(1, "Kabir Shah"));
    }

    @Test
    public void adminVerifiesAPlayerWithTheCodeSentToTheirNumber() throws Exception {
        TeamProfileActivity roster = openRoster("Ahmedabad Strikers");
        // Rohan starts unverified, so his row shows the Verify label.
        View verify = roster.playerRecyclerView.getLayoutManager().findViewByPosition(rowOf(roster, "Rohan Desai")).findViewById(R.id.tvVerify);
        assertEquals(View.VISIBLE, verify.getVisibility());

        tap(roster.playerRecyclerView, verify);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) roster.verificationDialog.getDialog();
        // The dialog's message shows the player's number with its country code.
        assertEquals("+91 9822222222", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        idleUntil(() -> roster.verificationDialog.etOtp.length() == 5); // the code sent to the number
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> roster.playerAdapter.getData().get(rowOf(roster, "Rohan Desai")).getIsVerified() == 1);
        assertEquals(1, storedPlayer(1, "Rohan Desai").get("is_verified").getAsInt());
        // A second of idle lets the row bind again before its Verify label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, roster.playerRecyclerView.getLayoutManager().findViewByPosition(rowOf(roster, "Rohan Desai"))
                .findViewById(R.id.tvVerify).getVisibility());
    }

    @Test
    public void adminRenamesTheTeamAndTeamsKeepsTheNewName() throws Exception {
        signIn("9876543210");
        // The team created here is the one renamed, so the other tests' team keeps its name.
        NorviRex.apiClient.createTeam(AppUtils.getDeviceId(app()), app().getAccessToken(), "Old Name XI", null).execute();
        TeamProfileActivity roster = openRoster("Old Name XI");
        // Clearing makes the next started-for-result intent the edit screen's.
        shadowOf(app()).clearNextStartedActivities();

        shadowOf(roster).clickMenuItem(R.id.action_editPlayer);
        android.content.Intent started = shadowOf(roster).getNextStartedActivityForResult().intent;
        com.norvirex.norvirex.login.EditTeamProfileActivity edit = open(started, com.norvirex.norvirex.login.EditTeamProfileActivity.class);
        android.widget.EditText name = edit.findViewById(R.id.etTeamName);
        // A blank name is refused: the wait ends on the toast "team_name is required", and the
        // screen must still be open.
        name.setText(" ");
        edit.findViewById(R.id.btnDone).performClick();
        idleUntil(() -> "team_name is required".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        name.setText("New Name XI");
        edit.findViewById(R.id.btnDone).performClick();
        idleUntil(edit::isFinishing);
        // The edit screen's result is handed back by hand; the roster's title must take the new
        // name from it.
        shadowOf(roster).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        assertEquals("New Name XI", roster.getTitle().toString());
        // Opening the roster again through the Teams screen finds its row under the new name.
        assertEquals("New Name XI", openRoster("New Name XI").getTitle().toString()); // Teams lists it so
    }

    @Test
    public void teamsScreenCreatesATeamInItsTournamentWithItsCreator() throws Exception {
        TeamsActivityKt teams = openTeams();
        // A second of idle lets the Teams lists load before Create team is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        teams.findViewById(R.id.btnCreateTeam).performClick();
        TournamentSelectionActivity tournaments = open(nextStartedActivity(), TournamentSelectionActivity.class);
        RecyclerView cards = tournaments.findViewById(R.id.rvTournaments);
        idleUntil(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        // The chosen tournament is handed to Teams by hand, and Teams then starts
        // MyMatchTeamSelection.
        shadowOf(teams).receiveResult(shadowOf(teams).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, shadowOf(tournaments).getResultIntent());
        MyMatchTeamSelection selection = open(nextStartedActivity(), MyMatchTeamSelection.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) selection.findViewById(R.id.etTeamName)).setText("Satellite XI");
        selection.findViewById(R.id.btnAddTeam).performClick();

        idleUntil(selection::isFinishing);
        // The result's "team_name" extra holds a Team object, whose creator must be the signed-in
        // user.
        com.norvirex.norvirex.model.Team team = shadowOf(selection).getResultIntent().getParcelableExtra("team_name");
        assertEquals("Satellite XI", team.getName());
        assertEquals(app().getCurrentUser().getUserId(), team.getFk_createdBy());
        assertTrue(NorviRex.apiClient.getMyTeams(AppUtils.getDeviceId(app()), app().getAccessToken(), "my").execute().body()
                .toString().contains("Satellite XI"));
        // Tournament 1 is the id returned when its card is tapped, as TournamentSelectionTest
        // checks.
        assertTrue(NorviRex.apiClient.getTournamentTeam(AppUtils.getDeviceId(app()), app().getAccessToken(), 1).execute().body()
                .toString().contains("Satellite XI"));
        TeamProfileActivity roster = openRoster("Satellite XI");
        // The creator must be the new team's first listed player.
        assertEquals(app().getCurrentUser().getUserId(), roster.playerAdapter.getData().get(0).getPlayerId());
        assertEquals(View.VISIBLE, roster.btnLeaveTeam.getVisibility());
    }

    @Test
    public void adminDeletesTheTeam() throws Exception {
        signIn("9876543210");
        NorviRex.apiClient.createTeam(AppUtils.getDeviceId(app()), app().getAccessToken(), "Short Lived XI", null).execute();
        TeamProfileActivity roster = openRoster("Short Lived XI");

        // The delete menu item asks for confirmation, and the positive button confirms it.
        shadowOf(roster).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(roster::isFinishing);
        // Once the roster has finished, the user's teams must no longer include the deleted name.
        assertFalse(NorviRex.apiClient.getMyTeams(AppUtils.getDeviceId(app()), app().getAccessToken(), "my").execute().body()
                .toString().contains("Short Lived XI"));
    }
}
