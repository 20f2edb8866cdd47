/*
 * Checks the drawer's Teams and Find friends screens, each built directly with Robolectric after
 * signIn. pageList waits until a pager page's fragment has a view whose list holds at least one
 * item, moving the main looper 100 ms on each poll, and then returns that list's adapter. Teams
 * must show a team on each of its first three tabs. An opponent's roster, created but not started,
 * must already hide the admin controls. Find friends must show its empty view first, then list a
 * contact that matches a user once the upload is done and the sync broadcast is sent.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.user.ConnectionsActivityKt;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.cricket.adapters.InsightsPagerAdapter;

/**
 * The drawer's Teams and Find friends screens, each started directly for a user signed in
 * through the backend (mobile 9876543210 has teams and a tournament in teams.json).
 */
public class TeamsScreensTest extends AppTestCase {

    /** The list that the pager's page shows, once its API reply has filled it. */
    private static ListAdapter pageList(InsightsPagerAdapter pager, int page) throws InterruptedException {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The fragment's view is null until the page is created, so it is checked before its
            // list is read.
            Fragment fragment = pager.getItem(page);
            View view = fragment.getView();
            return view != null && ((ListView) view.findViewById(R.id.listView)).getAdapter() != null
                    && ((ListView) view.findViewById(R.id.listView)).getAdapter().getCount() > 0;
        });
        return ((ListView) pager.getItem(page).getView().findViewById(R.id.listView)).getAdapter();
    }

    @Test
    public void teamsListsMyOpponentAndFollowedTeams() throws Exception {
        signIn("9876543210");
        TeamsActivityKt teams = Robolectric.buildActivity(TeamsActivityKt.class).setup().get();

        // Each page's items are team name strings, and the first item is compared.
        assertEquals("Ahmedabad Strikers", pageList(teams.getPagerAdapter(), 0).getItem(0));
        ((com.google.android.material.tabs.TabLayout) teams.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals("Baroda Blasters", pageList(teams.getPagerAdapter(), 1).getItem(0));
        ((com.google.android.material.tabs.TabLayout) teams.findViewById(R.id.tabLayout)).getTabAt(2).select();
        assertEquals("Mumbai Mavericks", pageList(teams.getPagerAdapter(), 2).getItem(0));
    }

    /** An opponent team's roster shows no Edit, Delete or Add player to the user, not even before its players load. */
    @Test
    public void anOpponentTeamsRosterHidesTheAdminControlsBeforeItLoads() throws Exception {
        signIn("9876543210");
        TeamsActivityKt teams = Robolectric.buildActivity(TeamsActivityKt.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) teams.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals("Baroda Blasters", pageList(teams.getPagerAdapter(), 1).getItem(0));
        // The opponent tab's list is taken from page 1, which pageList has just filled.
        ListView list = teams.getPagerAdapter().getItem(1).getView().findViewById(R.id.listView);
        // Clearing makes nextStartedActivity return the roster intent that the row click starts.
        shadowOf(app()).clearNextStartedActivities();
        list.performItemClick(null, 0, 0);

        // Only created: the roster's reply waits for the main looper, so no player has loaded yet.
        TeamProfileActivity roster = Robolectric.buildActivity(TeamProfileActivity.class, nextStartedActivity()).create().get();
        // An empty players list confirms the controls below are read before any reply.
        assertTrue(roster.players.isEmpty());
        android.view.Menu menu = optionsMenu(roster);
        assertFalse(menu.findItem(R.id.action_editPlayer).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        // Add player and the other action button must both be gone for a team the user does not
        // run.
        assertEquals(View.GONE, roster.btnAddPlayer.getVisibility());
        assertEquals(View.GONE, roster.btnAction.getVisibility());
    }

    @Test
    public void findFriendsOffersTheImportThenListsContactsToFollow() throws Exception {
        signIn("9876543210");
        ConnectionsActivityKt connections = Robolectric.buildActivity(ConnectionsActivityKt.class).setup().get();
        View empty = connections.findViewById(R.id.viewEmpty);
        // With no contacts uploaded, the screen shows its empty view, where the import is offered.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        JsonArray contacts = new JsonArray();
        JsonObject kabir = new JsonObject();
        kabir.addProperty("name", "Kabir");
        // The number is sent in spaced form with a country code and must still match a user's
        // number.
        kabir.addProperty("mobile", "+91 98123 45678");
        contacts.add(kabir);
        JsonObject body = new JsonObject();
        body.add("contacts", contacts);
        NorviRex.apiClient.uploadContacts(AppUtils.getDeviceId(app()), app().getAccessToken(), body).execute();
        // Setting the package limits the broadcast to this app's receivers, and extra_status
        // "completed" reports that the contact sync is done.
        app().sendBroadcast(new Intent("intent_sync_contact_broadcast").setPackage(app().getPackageName()).putExtra("extra_status", "completed"));

        // The screen's pager adapter is null until it reacts to the broadcast, so the wait comes
        // before pageList.
        idleUntil(() -> connections.getPagerAdapter() != null);
        // The listed name is the matched user's name, "Kabir Shah", not the uploaded "Kabir".
        assertEquals("Kabir Shah", pageList(connections.getPagerAdapter(), 0).getItem(0));
    }
}
