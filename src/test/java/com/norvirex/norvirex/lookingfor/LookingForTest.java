/*
 * Exercises the looking-for feed shown inside the home: openFeed selects the drawer entry and
 * waits for the fragment tagged "looking_for" to hold at least three posts, and the tests start
 * from it. They cover posting a need and finding it first in the feed and in the user's own list,
 * filtering by a city and resetting, a team post that offers matching posts of others, the Back
 * order from feed to news feed to leaving, and the feed in a second home started from the drawer.
 * Results of started screens are handed back by hand, through the fragment's onActivityResult or
 * the home shadow's receiveResult.
 */
package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.model.LookingFor;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import norvirex.lookingfor.feed.LookingForFragment;

public class LookingForTest extends AppTestCase {

    /** The home's drawer entry shows the looking-for feed inside the home. */
    private static LookingForFragment openFeed(NewsFeedActivity home) throws InterruptedException {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navLookingFor));
        // The fragment is added when the main looper runs, so the looper is idled before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        LookingForFragment feed = (LookingForFragment) home.getSupportFragmentManager().findFragmentByTag("looking_for");
        // At least three posts must have loaded; the counting and filtering tests rely on this.
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getData().size() >= 3);
        return feed;
    }

    @Test
    public void feedLoadsAndANewPostIsStoredAndListedWithTheUsersPosts() throws Exception {
        signIn("9876500011");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        LookingForFragment feed = openFeed(home);
        // The count before posting lets the later wait expect exactly one more.
        int before = feed.getAdapter().getData().size();

        feed.clickPostOptions();
        LookingForPostActivity post = open(nextStartedActivity(), LookingForPostActivity.class);
        android.widget.AutoCompleteTextView type = post.findViewById(R.id.atIamLooking);
        idleUntil(() -> type.getAdapter() != null);
        type.setText("An umpire");
        // Position 3 is chosen through the item click listener, so the screen records a chosen
        // item and not only typed text.
        type.getOnItemClickListener().onItemClick(null, null, 3, 3);
        ((android.widget.MultiAutoCompleteTextView) post.findViewById(R.id.atWhere)).setText("Mumbai, ");
        post.onDateSelected("2030-03-01");
        post.findViewById(R.id.btnDone).performClick();
        idleUntil(post::isFinishing);
        // The post screen must finish with RESULT_OK; its result intent is then given to the
        // fragment under the post request code.
        Intent result = shadowOf(post).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        feed.onActivityResult(LookingForFragment.Companion.getPostRequestCode(), Activity.RESULT_OK, result);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getData().size() == before + 1);
        // The new post is expected at index 0, and its message is built from the chosen type and
        // the city.
        assertTrue(feed.getAdapter().getData().get(0).getMessage().contains("An umpire"));
        assertTrue(feed.getAdapter().getData().get(0).getMessage().contains("Mumbai"));

        // The user's photo lists their posts; a tap on one opens it in the post screen's edit mode.
        shadowOf(app()).clearNextStartedActivities();
        feed.requireView().findViewById(R.id.imgPlayer).performClick();
        MyLookingForPostListActivityKt mine = open(nextStartedActivity(), MyLookingForPostListActivityKt.class);
        // Exactly one post, since this user has made only the one above.
        idleUntil(() -> mine.getAdapter().getData().size() == 1);
        LookingFor own = mine.getAdapter().getData().get(0);
        assertTrue(own.getMessage().contains("An umpire"));
        androidx.recyclerview.widget.RecyclerView list = mine.findViewById(R.id.rvPosts);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the row's foregroundView, and the started intent must be an edit of
        // that post.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.foregroundView).performClick();
        Intent edit = nextStartedActivity();
        assertTrue(edit.getBooleanExtra("is_tournament_edit", false));
        // The post id travels as a string extra, compared with the listed post's id.
        assertEquals(own.getId(), edit.getStringExtra("extra_post_feed_id"));
        LookingForPostActivity editing = open(edit, LookingForPostActivity.class);
        // In edit mode the done button reads "update post".
        assertEquals(editing.getString(R.string.update_post), ((TextView) editing.findViewById(R.id.btnDone)).getText().toString());
    }

    @Test
    public void backFromTheFeedShowsTheNewsFeedAndASecondBackLeavesTheApp() throws Exception {
        signIn("9876500014");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        // The news feed must have loaded and laid out a row before the looking-for feed is opened
        // over it.
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        openFeed(home);

        // The first Back removes the looking-for fragment but keeps the home open.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("looking_for"));
        assertFalse(home.isFinishing());
        home.onBackPressed(); // the news feed at its top: Back leaves, as before
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedFiltersByACityAndResets() throws Exception {
        signIn("9876500012");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        LookingForFragment feed = openFeed(home);
        int all = feed.getAdapter().getData().size();

        shadowOf(app()).clearNextStartedActivities();
        feed.requireView().findViewById(R.id.tvChangeLocation).performClick();
        Intent filterIntent = nextStartedActivity();
        LookingForFilterActivity filter = open(filterIntent, LookingForFilterActivity.class);
        ListView cities = filter.findViewById(R.id.lvCities);
        // The city list's second entry is Surat; it is checked and applied.
        assertEquals("Surat", cities.getAdapter().getItem(1));
        cities.setItemChecked(1, true);
        filter.findViewById(R.id.btnApply).performClick();
        // The filter result goes to the home with the original intent, which is how it reaches the
        // feed.
        shadowOf(home).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // Two posts remain, and each message must contain the city.
        idleUntil(() -> feed.getAdapter().getData().size() == 2);
        for (LookingFor post : feed.getAdapter().getData()) {
            assertTrue(post.getMessage(), post.getMessage().contains("Surat"));
        }
        // The location label now shows the chosen city.
        assertEquals("Surat", ((TextView) feed.requireView().findViewById(R.id.tvChangeLocation)).getText().toString());

        feed.resetFilters();
        // Resetting restores the count seen before filtering.
        idleUntil(() -> feed.getAdapter().getData().size() == all);
    }

    @Test
    public void aTeamPostOffersTheMatchingPostsOfOthers() throws Exception {
        signIn("9876500013");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        LookingForFragment feed = openFeed(home);

        shadowOf(app()).clearNextStartedActivities();
        feed.clickPostOptions();
        Intent postIntent = nextStartedActivity();
        LookingForPostActivity post = open(postIntent, LookingForPostActivity.class);
        android.widget.AutoCompleteTextView type = post.findViewById(R.id.atIamLooking);
        idleUntil(() -> type.getAdapter() != null);
        type.setText("A team to play for");
        // Position 0 is chosen for the type and position 1 for what below; the city is Ahmedabad.
        type.getOnItemClickListener().onItemClick(null, null, 0, 0);
        android.widget.AutoCompleteTextView what = post.findViewById(R.id.atWhat);
        what.setText("Bowler");
        what.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((android.widget.MultiAutoCompleteTextView) post.findViewById(R.id.atWhere)).setText("Ahmedabad, ");
        post.findViewById(R.id.btnDone).performClick();
        idleUntil(post::isFinishing);
        // Handing the post result to the home leads to the pop-up about matching posts.
        shadowOf(home).receiveResult(postIntent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());

        // The pop-up offers the others' team posts in Ahmedabad.
        shadowOf(Looper.getMainLooper()).idle();
        // The pop-up's positive button opens the list of others' matching posts, which must hold
        // one post.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        RelevantLookingForPostListActivityKt relevant = open(nextStartedActivity(), RelevantLookingForPostListActivityKt.class);
        idleUntil(() -> relevant.getAdapter().getData().size() == 1);
        assertTrue(relevant.getAdapter().getData().get(0).getMessage().contains("Ravi Patel"));
    }

    @Test
    public void theDrawersNewsFeedOpensAHomeWhoseLookingForFeedLoads() throws Exception {
        signIn("9876500015");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // Earlier starts are cleared so the next start read is the second home.
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navNewsFeed));
        // The second home is the one the looking-for feed knows as its host, and the feed loads in it.
        NewsFeedActivity second = open(nextStartedActivity(), NewsFeedActivity.class);
        LookingForFragment feed = openFeed(second);
        // The feed in the second home must load at least three posts, as in the first.
        assertTrue(feed.getAdapter().getData().size() >= 3);
    }
}
