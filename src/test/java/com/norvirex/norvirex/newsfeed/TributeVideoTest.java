package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The video screen: the drawer's Tribute (under About) and a feed video card's full-screen button open it.
 */
public class TributeVideoTest extends AppTestCase {

    @Test
    public void theDrawersTributeOpensTheVideo() throws Exception {
        signIn("9876501351");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.navAboutNorviRex).isVisible());
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAboutNorviRex));
        assertEquals(View.VISIBLE, home.navigationViewAlt.getVisibility());
        assertTrue(home.navigationViewAlt.getMenu().findItem(R.id.navTribute).isVisible());

        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(home.navigationViewAlt.getMenu().findItem(R.id.navTribute));
        Intent video = nextStartedActivity();
        assertEquals("imw4MyTvIEU", video.getStringExtra("extra_video_id"));
        open(video, VideoYouTubePlayerActivity.class);
    }

    @Test
    public void aFeedVideoCardOpensTheVideo() throws Exception {
        signIn("9876501352");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(com.norvirex.dcl.R.id.btnMaybeLate).performClick();
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        home.onLoadMoreRequested();
        idleUntil(() -> home.feedAdapter.getData().stream().anyMatch(item -> item.getItemType() == 16));
        int position = home.feedAdapter.getHeaderLayoutCount();
        while (home.feedAdapter.getData().get(position - home.feedAdapter.getHeaderLayoutCount()).getItemType() != 16) {
            position++;
        }
        int at = position;
        home.layoutManager.scrollToPositionWithOffset(at, 0);
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(at) != null);
        View fullScreen = home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(at).itemView.findViewById(com.norvirex.dcl.R.id.ivFullScreen);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app()).clearNextStartedActivities();
        tap(home.recyclerViewNewsFeed, fullScreen, false);
        Intent video = nextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("imw4MyTvIEU", video.getStringExtra("extra_video_id"));
    }
}
