package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TournamentActivityTest extends AppTestCase {

    @Test
    public void drawerOpensTournamentsThatLoadAndFollowingIsStored() throws Exception {
        signIn("9876543210");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
        TournamentActivity tournaments = open(nextStartedActivity(), TournamentActivity.class);

        TournamentFragment mine = (TournamentFragment) tournaments.pagerAdapter.getFragment(0);
        idleUntil(() -> mine.adapter != null && mine.recycleTournament.getChildCount() > 0);
        assertEquals("Ahmedabad Premier League", mine.adapter.getData().get(0).getName());
        assertEquals(0, mine.adapter.getData().get(0).getIsFavourite());

        tap(mine.recycleTournament, mine.recycleTournament.getChildAt(0).findViewById(R.id.btnFollow), false);
        idleUntil(() -> mine.adapter.getData().get(0).getIsFavourite() == 1);

        JsonObject followed = NorviRex.apiClient.getMyFavoriteTournament("device", NorviRex.getApp().getAccessToken(), null, null).execute().body();
        assertEquals(1, followed.getAsJsonArray("data").get(0).getAsJsonObject().get("tournament_id").getAsInt());

        tournaments.pager.setCurrentItem(2);
        TournamentFragment favourites = (TournamentFragment) tournaments.pagerAdapter.getFragment(2);
        idleUntil(() -> favourites.adapter != null && favourites.recycleTournament.getChildCount() > 0);
        assertEquals("Ahmedabad Premier League", favourites.adapter.getData().get(0).getName());

        // Unfollowing on the Favourites tab takes the row off it.
        tap(favourites.recycleTournament, favourites.recycleTournament.getChildAt(0).findViewById(R.id.btnFollow), false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        args.putInt("position", 4);
        association.setArguments(args);
        tournaments.getSupportFragmentManager().beginTransaction().add(association, "association").commitNow();
        association.onRefresh();
        idleUntil(() -> association.adapter != null && !association.adapter.getData().isEmpty());
        assertEquals("Ahmedabad Premier League", association.adapter.getData().get(0).getName());
    }
}
