/*
 * Exercises the tournament screens reached from the home drawer: the list tabs with following and
 * unfollowing, a list for position 4 hosted by hand, and the scorer's menu actions that add a
 * team, an umpire, a group and a round. openTournament is the shared path into one tournament's
 * TournamentMatchesActivity, and scorersTournament signs in before taking it, so each scorer test
 * starts on tournament 1's screen and opens the activity its menu item starts. Results are checked
 * on screen and, in two tests, by calling NorviRex.apiClient directly with the app's access token.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TournamentActivityTest extends AppTestCase {

    /** From the home's drawer, Tournaments: the first tournament of the tab (0 the user's, 1 all) opens. */
    public static TournamentMatchesActivity openTournament(NewsFeedActivity home, int tab) throws InterruptedException {
        // The drawer's selection handler is called directly with the Tournaments menu item,
        // without opening the drawer.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);
        // The pager is moved to the tab before that tab's fragment is fetched and its list is
        // waited on.
        tournaments.pager.setCurrentItem(tab);
        TournamentFragment list = (TournamentFragment) tournaments.pagerAdapter.getFragment(tab);
        idleUntil(() -> list.adapter != null && list.recycleTournament.getChildCount() > 0);
        View row = list.recycleTournament.getChildAt(0);
        // The tap lands 10 px in from the first row's top-left corner, a point on the row rather
        // than on a named child view such as Follow.
        tapAt(list.recycleTournament, row.getLeft() + 10, row.getTop() + 10);
        return open(nextStartedActivity(), TournamentMatchesActivity.class);
    }

    /** Tournament 1's scorer (teams.json) opens it. */
    private static TournamentMatchesActivity scorersTournament() throws Exception {
        // Tab 0 is the signed-in user's own tournaments, whose first row is opened for the scorer
        // tests.
        signIn("9876543210");
        return openTournament(launch(NewsFeedActivity.class), 0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensTournamentsThatLoadAndFollowingIsStored() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);

        TournamentFragment mine = (TournamentFragment) tournaments.pagerAdapter.getFragment(0);
        idleUntil(() -> mine.adapter != null && mine.recycleTournament.getChildCount() > 0);
        assertEquals("Ahmedabad Premier League", mine.adapter.getData().get(0).getName());
        // The tournament must start unfollowed, or the wait for 1 after the tap would prove
        // nothing.
        assertEquals(0, mine.adapter.getData().get(0).getIsFavourite());

        tap(mine.recycleTournament, mine.recycleTournament.getChildAt(0).findViewById(R.id.btnFollow), false);
        idleUntil(() -> mine.adapter.getData().get(0).getIsFavourite() == 1);

        // Reads the favourites from the backend with the stored access token, so the follow is
        // checked as stored and not only as shown; null is passed for the last two arguments.
        JsonObject followed = NorviRex.apiClient.getMyFavoriteTournament("device", NorviRex.getApp().getAccessToken(), null, null).execute().body();
        assertEquals(1, followed.getAsJsonArray("data").get(0).getAsJsonObject().get("tournament_id").getAsInt());

        // Tab 2 is the favourites list, so the tournament just followed must be its first row.
        tournaments.pager.setCurrentItem(2);
        TournamentFragment favourites = (TournamentFragment) tournaments.pagerAdapter.getFragment(2);
        idleUntil(() -> favourites.adapter != null && favourites.recycleTournament.getChildCount() > 0);
        assertEquals("Ahmedabad Premier League", favourites.adapter.getData().get(0).getName());

        // Unfollowing on the Favourites tab takes the row off it.
        tap(favourites.recycleTournament, favourites.recycleTournament.getChildAt(0).findViewById(R.id.btnFollow), false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the Favourites adapter holds no rows, after the dialog's positive
        // button has confirmed the unfollow.
        idleUntil(() -> favourites.adapter.getData().isEmpty());
    }

    @Test
    public void anAssociationsTournamentListLoads() throws Exception {
        signIn("9876543211");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);

        // No screen hosts the association list (position 4) yet: it is added to the tournaments screen.
        TournamentFragment association = new TournamentFragment();
        Bundle args = new Bundle();
        // The arguments are set before the fragment is added, so it reads position 4 from the
        // start.
        args.putInt("position", 4);
        association.setArguments(args);
        // commitNow attaches the fragment at once, so onRefresh below runs on an attached
        // fragment; no container id is given, so the fragment has no place in the layout.
        tournaments.getSupportFragmentManager().beginTransaction().add(association, "association").commitNow();
        // The load is started by calling onRefresh directly, because no pager selects this
        // fragment.
        association.onRefresh();
        idleUntil(() -> association.adapter != null && !association.adapter.getData().isEmpty());
        assertEquals("Ahmedabad Premier League", association.adapter.getData().get(0).getName());
    }

    @Test
    public void theScorerAddsATeamToTheTournament() throws Exception {
        AddTeamsInTournamentActivityKt add = open(tapMenuItem(scorersTournament(), R.id.action_add_teams), AddTeamsInTournamentActivityKt.class);
        // tvTeams lists the current teams joined by a newline; the null check keeps the text read
        // from running before the view exists.
        idleUntil(() -> add.findViewById(R.id.tvTeams) != null && text(add.getWindow().getDecorView(), R.id.tvTeams).equals("Ahmedabad Strikers\nBaroda Blasters"));
        ((EditText) add.findViewById(R.id.etTeamName)).setText("mumbai mavericks");
        add.findViewById(R.id.btnAddTeam).performClick();
        // The name was typed in lower case but the list must end with "Mumbai Mavericks", so the
        // shown name is not the raw typed text.
        idleUntil(() -> text(add.getWindow().getDecorView(), R.id.tvTeams).endsWith("Mumbai Mavericks"));
        JsonArray teams = NorviRex.apiClient.getTournamentTeam("device", app().getAccessToken(), 1).execute().body().getAsJsonArray("data");
        // The two teams listed before, plus the one added, give the 3 that the backend reports for
        // tournament 1.
        assertEquals(3, teams.size());
    }

    @Test
    public void theScorerAddsAnUmpireToTheTournament() throws Exception {
        TournamentOfficialsActivityKt officials = open(tapMenuItem(scorersTournament(), R.id.action_officials), TournamentOfficialsActivityKt.class);
        // requireView throws if page 0's fragment has no view yet, so that page must be built by
        // the time the activity is open.
        View umpires = officials.getPagerAdapter().getFragment(0).requireView();
        // The empty-state string before the add means the later text holds only the new official.
        idleUntil(() -> text(umpires, R.id.tvOfficials).equals(officials.getString(com.norvirex.norvirex.R.string.no_officials)));
        ((EditText) umpires.findViewById(R.id.etName)).setText("Ravi Kumar");
        ((EditText) umpires.findViewById(R.id.etMobile)).setText("9876500901");
        umpires.findViewById(R.id.btnAdd).performClick();
        // Each official is shown as name and mobile joined by a middle dot with a space on each
        // side.
        idleUntil(() -> text(umpires, R.id.tvOfficials).equals("Ravi Kumar · 9876500901"));
    }

    @Test
    public void theScorerAddsAGroupToTheTournament() throws Exception {
        AddGroupActivityKt group = open(tapMenuItem(scorersTournament(), R.id.action_add_group), AddGroupActivityKt.class);
        RecyclerView teams = group.findViewById(R.id.rvTeams);
        idleUntil(() -> teams.getChildCount() > 0);
        ((EditText) group.findViewById(R.id.edtGroup)).setText("Group C");
        tap(teams, teams.getChildAt(0), false);
        // The adapter's selectedTeams must hold the tapped team before Add is pressed.
        idleUntil(() -> group.getTeamAdapter().selectedTeams.size() == 1);
        group.findViewById(R.id.btnAdd).performClick();
        // Finishing the activity is the sign that the group was saved; the success toast is read
        // after it.
        idleUntil(group::isFinishing);
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoundAddedToATournamentTakesAGroupThatItsTeamsTabAndPointsTableShow() throws Exception {
        signIn("9822222222"); // tournament 2's scorer; it has no rounds
        AddGroupActivityKt group = open(tapMenuItem(openTournament(launch(NewsFeedActivity.class), 0), R.id.action_add_group), AddGroupActivityKt.class);
        // For this tournament the group screen first shows a dialog, whose positive button starts
        // the round screen; that intent is kept so the round's result can be delivered against it.
        nextAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = nextStartedActivity();
        AddRoundsActivityKt rounds = open(started, AddRoundsActivityKt.class);
        rounds.findViewById(R.id.btnAdd).performClick();
        // Add with an empty round name is rejected with the error_round_name toast.
        assertEquals(rounds.getString(R.string.error_round_name), ShadowToast.getTextOfLatestToast());
        ((EditText) rounds.findViewById(R.id.etRoundName)).setText("League");
        ((CheckBox) rounds.findViewById(R.id.cbHasGroup)).setChecked(true);
        rounds.findViewById(R.id.btnAdd).performClick();
        idleUntil(rounds::isFinishing);
        // The round screen's result code is handed to the group screen with no data, as the result
        // for the intent that started it; after this the round spinner must show League.
        shadowOf(group).receiveResult(started, shadowOf(rounds).getResultCode(), null);

        RecyclerView teams = group.findViewById(R.id.rvTeams);
        // Two rows are tournament 2's two teams, offered for the new group.
        idleUntil(() -> teams.getChildCount() == 2);
        assertEquals("League", ((Spinner) group.findViewById(R.id.spRounds)).getSelectedItem());
        ((EditText) group.findViewById(R.id.edtGroup)).setText("Group North");
        tap(teams, teams.getChildAt(0), false);
        tap(teams, teams.getChildAt(1), false);
        idleUntil(() -> group.getTeamAdapter().selectedTeams.size() == 2);
        group.findViewById(R.id.btnAdd).performClick();
        idleUntil(group::isFinishing);

        // The tournament is opened afresh, and both tabs below must show the new group, one row
        // for its name and one for each of the two teams.
        TournamentMatchesActivity reopened = openTournament(launch(NewsFeedActivity.class), 0);
        reopened.pager.setCurrentItem(2);
        TournamentStandingsFragment table = (TournamentStandingsFragment) reopened.pagerAdapter.getFragment(2);
        idleUntil(() -> table.rvStandings != null && table.rvStandings.getChildCount() == 3);
        assertEquals("Group North", text(table.rvStandings.getChildAt(0), R.id.txtStandingGroup));
        assertEquals("Mumbai Mavericks", text(table.rvStandings.getChildAt(1), R.id.txtStandingTeam));
        assertEquals("London Lions", text(table.rvStandings.getChildAt(2), R.id.txtStandingTeam));
        reopened.pager.setCurrentItem(3);
        TournamentStandingsFragment byGroup = (TournamentStandingsFragment) reopened.pagerAdapter.getFragment(3);
        idleUntil(() -> byGroup.rvStandings != null && byGroup.rvStandings.getChildCount() == 3);
        // The teams-by-group tab shows the group name in a view with id txtSponsors and the teams
        // in tvTeamName, not the points table's ids.
        assertEquals("Group North", text(byGroup.rvStandings.getChildAt(0), R.id.txtSponsors));
        assertEquals("Mumbai Mavericks", text(byGroup.rvStandings.getChildAt(1), R.id.tvTeamName));
        assertEquals("London Lions", text(byGroup.rvStandings.getChildAt(2), R.id.tvTeamName));
    }
}
