/*
 * Exercises the review rules for ground 11 in two phases: first through the API client, then
 * through the ground detail screen's reviews tab. The signed-in user posts a five-star review and
 * reads the new rating id from the response. That id is used to try a reply, which the backend
 * refuses with 403. The detail screen is then built and driven to its reviews tab, where the same
 * review is deleted through the delete icon and its confirmation dialog. After the deletion the
 * list empties and the write-review button shows again.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ratings.RatingReviewsFragment;

/** A ground's reviews: the writer deletes theirs, and only the ground's owner replies. */
public class GroundReviewsTest extends AppTestCase {

    @Test
    public void aDeletedReviewLeavesTheListAndOthersCannotReply() throws Exception {
        signIn("9800000021");
        JsonObject review = new JsonObject();
        review.addProperty("ecosystem_type", "GROUND");
        review.addProperty("ecosystem_id", "11");
        review.addProperty("rating", 5);
        review.addProperty("comment", "Lovely pitch");
        // The id comes from data.rating_id in the response body; it ties the reply below to this
        // review.
        int ratingId = NorviRex.apiClient.addRating("test-device", app().getAccessToken(), review).execute().body()
                .getAsJsonObject("data").get("rating_id").getAsInt();

        // Not the ground's owner: the reply is refused.
        JsonObject reply = new JsonObject();
        reply.addProperty("ecosystem_type", "GROUND");
        reply.addProperty("ecosystem_id", "11");
        reply.addProperty("rating_id", ratingId);
        // is_reply set to 1, together with rating_id, makes this a reply to the review rather than
        // a second review.
        reply.addProperty("is_reply", 1);
        reply.addProperty("comment", "Thanks");
        assertEquals(403, NorviRex.apiClient.addRating("test-device", app().getAccessToken(), reply).execute().code());

        // Location permissions are granted before the activity is built. The screen gets groundId
        // 11, so it loads the ground the review was posted to.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class,
                new Intent(app(), BookGroundDetailActivity.class).putExtra("groundId", 11).putExtra("title", "Green Park Cricket Ground")).setup().get();
        // Four seconds of main-looper time run first; idleUntil then waits for mainLayout to
        // become visible, which the test takes as the screen having loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idleUntil(() -> activity.mainLayout.getVisibility() == View.VISIBLE);
        // Tab index 3 and adapter fragment 3 must stay in step, because the fragment at that index
        // is cast to RatingReviewsFragment.
        activity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RatingReviewsFragment reviews = (RatingReviewsFragment) activity.tabAdapter.getFragment(3);
        // Exactly one review is expected: the one posted above. The refused reply added nothing.
        idleUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getData().size() == 1);

        reviews.getDeleteIcon().performClick();
        // The delete icon only opens a confirmation; clicking btnPositive on the latest dialog is
        // what removes the review.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        idleUntil(() -> reviews.getAdapter().getData().isEmpty());
        // An empty list is not enough here: the write-review button must also reappear for the
        // same user.
        idleUntil(() -> reviews.getView().findViewById(R.id.btnWriteReview).getVisibility() == View.VISIBLE);
    }
}
