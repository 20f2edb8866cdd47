package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.marketplace.adapter.MarketPlanAdapter;
import app.payment.dialog.PaymentSelectionDialog;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

import java.time.Duration;

public class MarketPlaceTest extends AppTestCase {

    /** Taps the list's child as a finger would (the list's touch listener routes it). */
    private static void tap(RecyclerView list, int child) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        Rect rect = new Rect();
        list.getChildAt(child).getHitRect(rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
    }

    @Test
    public void marketAdCardOpensItsDetailAndAPlanPaymentEndsUnpaid() throws Exception {
        signIn("9876500401");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        nextStartedActivity(); // then shows what's new
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && !home.feedAdapter.getData().isEmpty());

        // The market ads row is on the feed's second page.
        home.onLoadMoreRequested();
        idleUntil(() -> home.feedAdapter.getData().size() > 20);
        int row = 0;
        while (((MainNewsFeed) home.feedAdapter.getData().get(row)).getItemType() != 35) {
            row++;
        }
        final int adsRow = row + home.feedAdapter.getHeaderLayoutCount();
        home.recyclerViewNewsFeed.scrollToPosition(adsRow);
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(adsRow) != null);
        RecyclerView ads = home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(adsRow).itemView.findViewById(R.id.dataViewer);
        idleUntil(() -> ads.getChildCount() > 0);
        tap(ads, 0);

        Intent intent = nextStartedActivity();
        assertEquals(MarketPlacePostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("market_place_id", 0));
        MarketPlacePostDetailActivity detail = open(intent, MarketPlacePostDetailActivity.class);
        TextView title = detail.findViewById(R.id.tvPostTitle);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("English willow bat, grade 1", title.getText().toString());
        assertEquals("Ravi Patel", ((TextView) detail.findViewById(R.id.tvPostByName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layBottom).getVisibility());

        // The plan screen, as the detail screen opens it for an ad that needs a plan.
        ActivityChooseMarketPlacePlan plans = open(new Intent(app(), ActivityChooseMarketPlacePlan.class)
                .putExtra("market_place_id", 101).putExtra("seller_id", 7), ActivityChooseMarketPlacePlan.class);
        RecyclerView planList = plans.findViewById(R.id.rvPostPlans);
        idleUntil(() -> planList.getAdapter() != null && planList.getChildCount() == 3);
        tap(planList, 1);
        assertEquals(1, ((MarketPlanAdapter) planList.getAdapter()).getSelectedPosition());
        plans.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PaymentSelectionDialog dialog = (PaymentSelectionDialog) plans.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals("Seller plan", ((TextView) dialog.requireView().findViewById(R.id.tvTitle)).getText().toString());
        dialog.requireView().findViewById(R.id.cardRazorpay).performClick();
        dialog.requireView().findViewById(R.id.btnPositive).performClick();

        idleUntil(() -> !backend.marketOrders().isEmpty()
                && "FAILED".equals(backend.marketOrders().values().iterator().next().get("status").getAsString()));
        JsonObject order = backend.marketOrders().values().iterator().next();
        assertEquals(1, order.get("plan_id").getAsInt());
        assertEquals(101, order.get("market_place_id").getAsInt());
        assertFalse(backend.isAdPaid(101));
        assertFalse(backend.isAdActive(101));
    }
}
