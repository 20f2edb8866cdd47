/*
 * Runs the home feed under Robolectric through to its offers row and checks the offer screen
 * before and after its scratch card is used. openFirstOffer finds the row by item type, waits for
 * the row's nested list to lay out, taps that list's first card and opens the screen it starts.
 * The test calls it twice on the same home, so the second visit shows whatever the first visit's
 * scratch left stored on the backend.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MainNewsFeed;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityOfferDetailsTest extends AppTestCase {

    /** Scrolls the home's feed to its offers row, taps the row's first offer and opens the offer screen. */
    private static ActivityOfferDetails openFirstOffer(NewsFeedActivity home) throws InterruptedException {
        RecyclerView feed = home.recyclerViewNewsFeed;
        idleUntil(() -> home.feedAdapter != null && !home.feedAdapter.getData().isEmpty());
        int row = 0;
        // Walks the loaded items in order and stops at the first one whose item type is 34. The
        // loop has no end check of its own.
        while (((MainNewsFeed) home.feedAdapter.getData().get(row)).getItemType() != 34) {
            row++;
        }
        feed.scrollToPosition(row);
        // The lambda below needs an effectively final copy of row.
        final int offersRow = row;
        idleUntil(() -> feed.findViewHolderForAdapterPosition(offersRow) != null);
        // The nested list is read only once its holder exists, which the scroll and the wait above
        // provide; for a row that has no holder, findViewHolderForAdapterPosition returns null.
        RecyclerView offers = feed.findViewHolderForAdapterPosition(offersRow).itemView.findViewById(R.id.dataViewer);
        idleUntil(() -> offers.getChildCount() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        tap(offers, offers.getChildAt(0), false);
        Intent intent = nextStartedActivity();
        // The tapped card must pass offer id 1; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(1, intent.getIntExtra("thirdPartyOfferId", 0));
        ActivityOfferDetails offer = open(intent, ActivityOfferDetails.class);
        idleUntil(() -> offer.getOfferModel() != null);
        return offer;
    }

    @Test
    public void offerCardOpensTheOfferAndScratchingMarksItUsed() throws Exception {
        signIn("9876500302");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        nextStartedActivity(); // then shows what's new
        ActivityOfferDetails offer = openFirstOffer(home);
        assertEquals("NRXBAT20", ((android.widget.TextView) offer.findViewById(R.id.tvOfferCode)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.scratchView).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.btnVisit).getVisibility());

        // Scratching shows the Visit button at once. Waiting for the progress dialog to close lets
        // the redemption call finish before the offer is opened again.
        offer.findViewById(R.id.scratchView).performClick();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btnVisit).getVisibility());
        idleUntil(() -> !offer.getProgressDialog().isShowing());

        // Opened again from the same home, the offer must come back redeemed, with its scratch
        // view gone and the Visit button named.
        ActivityOfferDetails again = openFirstOffer(home);
        assertEquals(1, again.getOfferModel().getIsRedeemed());
        assertEquals(View.GONE, again.findViewById(R.id.scratchView).getVisibility());
        assertEquals("Visit Cover Drive Sports", ((android.widget.Button) again.findViewById(R.id.btnVisit)).getText().toString());
    }
}
