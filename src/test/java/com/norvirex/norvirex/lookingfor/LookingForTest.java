package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

import norvirex.lookingfor.feed.LookingForFragment;

public class LookingForTest extends AppTestCase {

    @Test
    public void feedLoadsAndANewPostIsStoredAndListed() throws Exception {
        signIn("9876500011");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // The home has no path to the looking-for feed: it is hosted on the home, its NewsFeedActivity.
        LookingForFragment feed = new LookingForFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getData().size() == 3);
        assertTrue(feed.getAdapter().getData().get(0).getMessage().contains("A team to play for"));

        feed.clickPostOptions();
        LookingForPostActivity post = open(nextStartedActivity(), LookingForPostActivity.class);
        android.widget.AutoCompleteTextView type = post.findViewById(R.id.atIamLooking);
        idleUntil(() -> type.getAdapter() != null);
        type.setText("An umpire");
        type.getOnItemClickListener().onItemClick(null, null, 3, 3);
        ((android.widget.MultiAutoCompleteTextView) post.findViewById(R.id.atWhere)).setText("Mumbai, ");
        post.onDateSelected("2030-03-01");
        post.findViewById(R.id.btnDone).performClick();
        idleUntil(post::isFinishing);
        Intent result = shadowOf(post).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        feed.onActivityResult(LookingForFragment.Companion.getPostRequestCode(), Activity.RESULT_OK, result);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getData().size() == 4);
        assertTrue(feed.getAdapter().getData().get(0).getMessage().contains("An umpire"));
        assertTrue(feed.getAdapter().getData().get(0).getMessage().contains("Mumbai"));
    }
}
