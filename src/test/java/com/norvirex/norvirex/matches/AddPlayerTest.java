/*
 * Drives the add player screen from a team's roster in three cases. addPlayer taps the given
 * button, opens the started AddPlayerActivity, types a name and number and taps Add. returnTo
 * waits for that screen to finish and hands its result intent to the roster by hand, because the
 * shadow activity does not pass results back by itself. The two success cases then wait until the
 * roster's adapter lists the player and read the team's players from the backend through stored to
 * check the saved player_id. The invalid number case never calls returnTo and instead checks the
 * toast and that the screen stays open.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A team's roster (TeamRosterTest.openRoster) adds a player by mobile number in AddPlayerActivity:
 * a number that a player has already is found and that player added, a new number makes a new
 * player in the team, and an invalid number is refused.
 */
public class AddPlayerTest extends AppTestCase {

    /** The roster's add player, with the name and number typed and Add tapped. */
    private static AddPlayerActivity addPlayer(TeamProfileActivity roster, View addButton, String name, String mobile) {
        // The click starts AddPlayerActivity for a result, and the next line takes that intent
        // from this roster's shadow, so addButton must belong to the same roster.
        addButton.performClick();
        AddPlayerActivity add = open(shadowOf(roster).getNextStartedActivityForResult().intent, AddPlayerActivity.class);
        AddPlayerFragment fragment = (AddPlayerFragment) add.getSupportFragmentManager().findFragmentById(R.id.addPlayerFragment);
        fragment.etName.setText(name);
        fragment.etPhoneNumber.setText(mobile);
        fragment.btnAdd.performClick();
        return add;
    }

    /** Hands the finished add player's result to the roster. */
    private static void returnTo(TeamProfileActivity roster, AddPlayerActivity add) throws Exception {
        // The result intent is read only after the screen has begun finishing, so the value handed
        // on is the one it set in reply to Add.
        idleUntil(add::isFinishing);
        // The request intent names AddPlayerActivity so that it matches the request addPlayer
        // started, and the roster handles the reply as it would a real return.
        shadowOf(roster).receiveResult(new Intent(roster, AddPlayerActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    /**
     * A plain scan for an exact name match; an empty adapter gives false.
     */
    private static boolean listed(TeamProfileActivity roster, String name) {
        for (TeamPlayers player : roster.playerAdapter.getData()) {
            if (player.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The team's player of this name as the backend stores it, or null. */
    private static JsonObject stored(int teamId, String name) throws Exception {
        // Retrofit gives a null body for an unsuccessful reply; the next line turns that into an
        // empty array, so the method returns null instead of throwing.
        JsonObject reply = NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(app()), app().getAccessToken(), String.valueOf(teamId), 100).execute().body();
        for (JsonElement player : reply == null ? new com.google.gson.JsonArray() : reply.getAsJsonArray("data")) {
            if (player.getAsJsonObject().get("name").getAsString().equals(name)) {
                return player.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNumberThatAPlayerHasAddsThatPlayer() throws Exception {
        signIn("9876543210"); // Arjun Mehta
        // The team id is read from data.team_id in the create reply and is used at the end to read
        // this team's stored players.
        int teamId = NorviRex.apiClient.createTeam(AppUtils.getDeviceId(app()), app().getAccessToken(), "Net Practice XI", null).execute().body()
                .getAsJsonObject("data").get("team_id").getAsInt();
        NorviRex.apiClient.removePlayerFromTeam(AppUtils.getDeviceId(app()), app().getAccessToken(), // its creator, added back by number
                new com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest(String.valueOf(teamId), "1")).execute();
        TeamProfileActivity roster = TeamRosterTest.openRoster("Net Practice XI");

        // The typed name "Arjun" differs from the stored "Arjun Mehta", and the dialog must show
        // the stored name, so the player is found by number and not by name.
        AddPlayerActivity add = addPlayer(roster, roster.btnAction, "Arjun", "9876543210");
        AlertDialog found = nextAlert();
        assertEquals(add.getString(R.string.already_exists_player_msg, "Arjun Mehta", "9876543210"),
                ((android.widget.TextView) found.findViewById(android.R.id.message)).getText().toString());
        // Confirming the found player ends the screen with a result, which returnTo hands to the
        // roster.
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnTo(roster, add);

        // The roster opened on an empty team may have no adapter yet, so the adapter is checked
        // for null before listed reads it.
        idleUntil(() -> roster.playerAdapter != null && listed(roster, "Arjun Mehta"));
        // Id 1 is the player taken off the team at the start, so no new player was created for the
        // known number.
        assertEquals(1, stored(teamId, "Arjun Mehta").get("player_id").getAsInt());
    }

    @Test
    public void aNewNumberMakesANewPlayerInTheTeam() throws Exception {
        TeamProfileActivity roster = TeamRosterTest.openRoster("Ahmedabad Strikers");

        // A number not held by any player gets no confirm dialog, so the result is handed back
        // straight away.
        AddPlayerActivity add = addPlayer(roster, roster.btnAddPlayer, "Dev Patel", "9811122233");
        returnTo(roster, add);

        idleUntil(() -> listed(roster, "Dev Patel"));
        // Team id 1 is Ahmedabad Strikers, the same id that TeamRosterTest reads for that team.
        JsonObject dev = stored(1, "Dev Patel");
        assertNotNull(dev);
        assertTrue(dev.get("player_id").getAsInt() > 7); // not one of the stored players' ids
    }

    @Test
    public void anInvalidNumberIsRefused() throws Exception {
        TeamProfileActivity roster = TeamRosterTest.openRoster("Ahmedabad Strikers");

        // This number differs from the signed-in user's only in its first digit, and the screen
        // refuses it before setting any result.
        AddPlayerActivity add = addPlayer(roster, roster.btnAddPlayer, "Dev Patel", "2876543210");

        // The refusal shows only as a toast, so the latest toast must carry the invalid number
        // message.
        assertEquals(add.getString(R.string.error_please_enter_valid__phone_number), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
