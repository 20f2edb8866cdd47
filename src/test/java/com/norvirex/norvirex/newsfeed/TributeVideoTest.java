/*
 * Checks that the app's video screen is reached from two entry points and plays the id it is
 * handed. Each test signs in its own number, launches the home feed, and reaches the video through
 * the home's own handlers or by tapping its views. It then reads the started Intent's video id
 * extra. The middle test fakes the network coming up and plays the player page's part through its
 * JavaScript bridge, to see the id reach the page.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;

/**
 * The video screen: the drawer's Tribute (under About) and a feed video card's full-screen button open it.
 */
public class TributeVideoTest extends AppTestCase {

    @Test
    public void theDrawersTributeOpensTheVideo() throws Exception {
        signIn("9876501351");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // The home is expected to have muted the music stream as soon as it is launched, before
        // any drawer action.
        assertTrue("the home mutes the music stream for its feed videos", audio.isStreamMute(AudioManager.STREAM_MUSIC));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.navAboutNorviRex).isVisible());
        // Selecting About starts no screen; it shows the second navigation view, whose menu holds
        // Tribute.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAboutNorviRex));
        assertEquals(View.VISIBLE, home.navigationViewAlt.getVisibility());
        assertTrue(home.navigationViewAlt.getMenu().findItem(R.id.navTribute).isVisible());

        // Earlier starts by the home are dropped, so the next started activity read below is the
        // one Tribute starts.
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(home.navigationViewAlt.getMenu().findItem(R.id.navTribute));
        Intent video = nextStartedActivity();
        assertEquals("imw4MyTvIEU", video.getStringExtra("extra_video_id"));
        // Pausing the home through instrumentation runs its pause handling, as leaving it for the
        // video would, before the video screen opens; the check below reads the stream state after
        // both.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        open(video, VideoYouTubePlayerActivity.class);
        assertFalse("the music stream stays muted after the home is left", audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /** The first WebView inside the view (the player's page). */
    private static WebView webView(View view) {
        // Searches depth-first with children in index order, so the first WebView met in that
        // order is returned; a view with no WebView below it gives null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition lets a plain View skip the loop, so the cast
        // only runs on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoScreenPlaysTheVideoItIsHanded() throws Exception {
        signIn("9876501353");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(home.navigationViewAlt.getMenu().findItem(R.id.navTribute));
        VideoYouTubePlayerActivity video = open(nextStartedActivity(), VideoYouTubePlayerActivity.class);

        // The screen is the player. It sets up its page once the network is up (Robolectric reports
        // no network on its own); once the page reports the player ready, the player loads the id.
        YouTubePlayerView player = video.findViewById(R.id.youtubePlayerView);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network callback the app registered is told network 1 is available, which the
        // screen waits for before setting up its page.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // Runs the work those callbacks posted to the main thread, so the page exists before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = webView(player);
        // The page exposes the bridge under this name; holding it lets the test send the events
        // the page itself would send.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        // The API-ready event goes before the ready event, the order in which the page reports
        // them.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The player sends its commands to the page as loaded URLs, so the last one must be the
        // load call carrying the id.
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.contains("loadVideo(") && call.contains("imw4MyTvIEU"));
    }

    @Test
    public void aFeedVideoCardOpensTheVideo() throws Exception {
        signIn("9876501352");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(com.norvirex.dcl.R.id.btnMaybeLate).performClick();
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        // Asks for the next page, then waits until an item of type 16 is among the data.
        home.onLoadMoreRequested();
        idleUntil(() -> home.feedAdapter.getData().stream().anyMatch(item -> item.getItemType() == 16));
        // Adapter positions count header rows first, so data index is position minus header count;
        // the walk starts at data index 0 and stops at the first type-16 item, which the wait
        // above made sure exists. With 1 header and that item at data index 3, position ends at 4.
        int position = home.feedAdapter.getHeaderLayoutCount();
        while (home.feedAdapter.getData().get(position - home.feedAdapter.getHeaderLayoutCount()).getItemType() != 16) {
            position++;
        }
        int at = position;
        // Scrolling it to the top makes the list bind a holder for it, which the next wait checks.
        home.layoutManager.scrollToPositionWithOffset(at, 0);
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(at) != null);
        View fullScreen = home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(at).itemView.findViewById(com.norvirex.dcl.R.id.ivFullScreen);

        // Lets a second of delayed main-thread work run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app()).clearNextStartedActivities();
        tap(home.recyclerViewNewsFeed, fullScreen, false);
        Intent video = nextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("imw4MyTvIEU", video.getStringExtra("extra_video_id"));
    }
}
