/*
 * Opens Ahmedabad Strikers' roster as the signed-in member, leaves through Leave team and its
 * confirm dialog, and checks both the result the roster finishes with and the backend's player
 * list for the team.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member leaves a team from its roster (its own backend: leaving takes the team off the user's
 * Teams screen, which TeamRosterTest's roster tests open).
 */
public class TeamLeaveTest extends AppTestCase {

    @Test
    public void memberLeavesTheTeam() throws Exception {
        TeamProfileActivity roster = TeamRosterTest.openRoster("Ahmedabad Strikers");
        // The user id is taken before leaving so the backend's list can be searched for it
        // afterwards.
        int userId = app().getCurrentUser().getUserId();

        assertEquals(View.VISIBLE, roster.btnLeaveTeam.getVisibility());
        roster.btnLeaveTeam.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The roster finishes itself once leaving is done, and its result must carry leftTeam set
        // to true.
        idleUntil(roster::isFinishing);
        assertTrue(shadowOf(roster).getResultIntent().getBooleanExtra("leftTeam", false));
        // "1" is Ahmedabad Strikers' team id; the reply is read without a null check, so a failed
        // call fails the test here.
        JsonObject reply = NorviRex.apiClient.getTeamPlayer(AppUtils.getDeviceId(app()), app().getAccessToken(), "1", 100).execute().body();
        for (JsonElement player : reply.getAsJsonArray("data")) {
            assertFalse(player.getAsJsonObject().get("player_id").getAsInt() == userId);
        }
    }

}
