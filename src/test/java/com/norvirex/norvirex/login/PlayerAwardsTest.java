/*
 * Finds a player by searching the home screen for arjun, opens the first result's profile and
 * checks its two awards. searchArjun and arjunsProfile keep the search screen between them, so a
 * second profile can be opened from the same results. row scrolls an award into view, since a
 * RecyclerView binds only the rows it lays out. One test likes an award and checks it on screen,
 * in the adapter's data and again on a fresh profile. The other checks through the API that the
 * like did not reach another player's hero card.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.GlobalSearchFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * A player's profile lists the player's awards; liking (endorsing) one is stored at the backend.
 */
public class PlayerAwardsTest extends AppTestCase {

    /** From the home's search, the players named Arjun. */
    private static GlobalSearchActivity searchArjun() throws InterruptedException {
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Ids come from two R classes: the toolbar's search action from com.norvirex.norvirex.R,
        // the rest from com.norvirex.dcl.R.
        home.toolbar.findViewById(com.norvirex.norvirex.R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        search.etSearch.setText("arjun");
        search.findViewById(R.id.btnSearch).performClick();
        return search;
    }

    private static PlayerProfileActivity arjunsProfile(GlobalSearchActivity search) throws InterruptedException {
        // Tab 0 of the results holds the players.
        GlobalSearchFragment players = search.tabs.get(0).fragment;
        idleUntil(() -> players.playerAdapter != null && players.recyclerView.getChildCount() > 0);
        tap(players.recyclerView, players.recyclerView.getChildAt(0).findViewById(R.id.tvPlayerName), false);
        PlayerProfileActivity profile = open(nextStartedActivity(), PlayerProfileActivity.class);
        RecyclerView awards = profile.findViewById(R.id.rvAwards);
        // Both awards must be in the adapter before any row is read.
        idleUntil(() -> profile.awardListAdapter != null && profile.awardListAdapter.getData().size() == 2);
        return profile;
    }

    /** The award's row, scrolled into view. */
    private static View row(PlayerProfileActivity profile, int index) throws InterruptedException {
        RecyclerView awards = profile.findViewById(R.id.rvAwards);
        // Scrolls first, because findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        awards.scrollToPosition(index);
        idleUntil(() -> awards.findViewHolderForAdapterPosition(index) != null);
        return awards.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAwardIsEndorsedAndStored() throws Exception {
        signIn("9876501321");
        GlobalSearchActivity search = searchArjun();
        PlayerProfileActivity profile = arjunsProfile(search);
        assertEquals("PLAYER OF THE MATCH", text(row(profile, 0), R.id.tvTitle));
        assertEquals("Individual match", text(row(profile, 0), R.id.tvTournament));
        assertEquals("Date: 01 May, 2024 to 20 May, 2024", text(row(profile, 1), R.id.tv_tourn_Date));
        assertEquals("Like", text(row(profile, 1), R.id.tvEndorse));

        row(profile, 1).findViewById(R.id.layEndorse).performClick();
        // Waits on the data flag first, then on the label, which is rebound separately.
        idleUntil(() -> profile.awardListAdapter.getData().get(1).getIsEndorsed() == 1);
        RecyclerView awards = profile.findViewById(R.id.rvAwards);
        // Scrolls on every poll so the row is laid out each time its label is checked.
        idleUntil(() -> {
            awards.scrollToPosition(1);
            RecyclerView.ViewHolder liked = awards.findViewHolderForAdapterPosition(1);
            return liked != null && "Like (1)".equals(text(liked.itemView, R.id.tvEndorse));
        });
        // The first award keeps its plain label, since only the tapped one was liked.
        assertEquals("Like", text(row(profile, 0), R.id.tvEndorse));

        // A new profile from the same search fetches the awards again, so the like is read back
        // from the backend.
        PlayerProfileActivity again = arjunsProfile(search);
        assertEquals("Like (1)", text(row(again, 1), R.id.tvEndorse));
        assertEquals(1, again.awardListAdapter.getData().get(1).getIsEndorsed());
    }

    @Test
    public void aLikeStaysOnThePlayerItWasGivenTo() throws Exception {
        signIn("9876501322");
        GlobalSearchActivity search = searchArjun();
        PlayerProfileActivity profile = arjunsProfile(search);
        row(profile, 1).findViewById(R.id.layEndorse).performClick(); // Arjun's best batsman of tournament 1
        // Waits for the tapped award's endorse count to reach 1 before querying the backend.
        idleUntil(() -> profile.awardListAdapter.getData().get(1).getEndorseCount() == 1);

        // Kabir Shah's hero card, best batsman of the same tournament, keeps no like.
        JsonObject kabir = NorviRex.apiClient.getTournamentHeroes(AppUtils.getDeviceId(app()), app().getAccessToken(), 1, null, null)
                .execute().body().getAsJsonArray("data").get(0).getAsJsonObject();
        // The first hero of tournament 1, fetched directly through the API with the signed-in
        // device id and token.
        assertEquals("Kabir Shah", kabir.get("name").getAsString());
        assertEquals(0, kabir.get("total_endorse_count").getAsInt());
        // Both the total and the signed-in user's own like stay at zero.
        assertEquals(0, kabir.get("is_loggedin_endorse").getAsInt());
    }
}
