/*
 * Opens the detail screen of ground 11 for a signed-in user with location permission, waits out
 * the location lookup until the detail shows, and checks its fields. It then writes a four-star
 * review through the reviews tab's dialog. Finally it checks that the list, the rating count and
 * average, and the ratings the backend returns all hold that review.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.RatingReviewModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.ratings.RatingReviewsFragment;

public class BookGroundDetailActivityTest extends AppTestCase {

    @Test
    public void feedCardOpensTheGroundAndAReviewPostedIsStoredAndListed() throws Exception {
        signIn("9800000011");
        // Granted before the screen is built, so the screen can start the location lookup that the
        // four-second idle below waits out.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app(), BookGroundDetailActivity.class);
        intent.putExtra("groundId", 11);
        intent.putExtra("title", "Green Park Cricket Ground");
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();

        // No fix comes under Robolectric: the lookup times out after 3 s and the detail loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The detail counts as loaded once the main layout shows and the progress bar is gone.
        idleUntil(() -> activity.mainLayout.getVisibility() == View.VISIBLE && activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Green Park Cricket Ground", activity.tvCenterTitle.getText().toString());
        assertEquals("Sola Road, Ahmedabad", activity.locationText.getText().toString());
        assertEquals("1500", activity.tvCost.getText().toString());
        assertEquals("120 Views", activity.tvTotalViews.getText().toString());
        // The count reads (0) because the ground has no ratings at the start.
        assertEquals("(0)", activity.tvRatingsCount.getText().toString());

        activity.tabLayout.getTabAt(3).select();
        // Lets the pager create the reviews fragment before getFragment(3) reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RatingReviewsFragment reviews = (RatingReviewsFragment) activity.tabAdapter.getFragment(3);
        idleUntil(() -> reviews.getView().findViewById(R.id.btnWriteReview).getVisibility() == View.VISIBLE);
        reviews.getView().findViewById(R.id.btnWriteReview).performClick();
        // Runs the pending transaction that adds the review dialog, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        View dialogView = dialog.getView();
        ((AppCompatRatingBar) dialogView.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) dialogView.findViewById(R.id.etComment)).setText("Good outfield, fast turf");
        dialogView.findViewById(R.id.btnSubmit).performClick();

        // Posting the review is asynchronous, so this waits for the list to hold it.
        idleUntil(() -> reviews.getAdapter() != null && !reviews.getAdapter().getData().isEmpty());
        RatingReviewModel listed = reviews.getAdapter().getData().get(0);
        assertEquals("Good outfield, fast turf", listed.getComment());
        assertEquals(4, listed.getRating());
        // With one rating of 4, the count reads (1) and the average 4 / 1 shows as 4.0.
        idleUntil(() -> "(1)".equals(activity.tvRatingsCount.getText().toString()));
        assertEquals("4.0", activity.tvRatings.getText().toString());

        // Reads the stored ratings for ground 11 straight from the backend through the app's API
        // client, apart from the screen.
        JsonArray stored = NorviRex.apiClient.getRatingDetailsInformation("test-device", app().getAccessToken(), 11, "GROUND", null, null, 10)
                .execute().body().getAsJsonArray("data");
        assertEquals(1, stored.size());
        assertEquals("Good outfield, fast turf", stored.get(0).getAsJsonObject().get("comment").getAsString());
        // The dialog's review is kept as the user's own, with the id the backend gave it.
        assertTrue(reviews.getMyReview() != null && reviews.getMyReview().getRatingId() != null);
    }
}
