/*
 * Covers the marketplace from both sides against the test backend. A buyer opens an ad from the
 * home feed's ads row, views its detail and seller, and picks a paid plan whose payment ends in a
 * FAILED order and a retry panel. A seller fills the category screen, previews and publishes,
 * activates on the free plan, then edits and marks the ad sold. addAd creates ads straight through
 * the API client, and a test checks the free plan activates one ad per owner and refuses other
 * users; settle, confirm and chooseFreePlan are shared helpers.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.marketplace.adapter.MarketPlanAdapter;
import app.payment.dialog.PaymentSelectionDialog;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MarketPlaceTest extends AppTestCase {

    @Test
    public void marketAdCardOpensItsDetailAndAPlanPaymentEndsUnpaid() throws Exception {
        signIn("9876500401");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        nextStartedActivity(); // then shows what's new
        // The first page must be loaded before the next page is requested.
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && !home.feedAdapter.getData().isEmpty());

        // The market ads row is on the feed's second page.
        home.onLoadMoreRequested();
        // More than 20 items means the second page was appended.
        idleUntil(() -> home.feedAdapter.getData().size() > 20);
        int row = 0;
        // Scans data rows for item type 35, which this test takes as the ads row; such a row must
        // exist in the loaded pages, as the loop has no upper bound.
        while (((MainNewsFeed) home.feedAdapter.getData().get(row)).getItemType() != 35) {
            row++;
        }
        // Headers come before the data, so the adapter position is data index plus header count;
        // with one header, data row 25 sits at position 26.
        final int adsRow = row + home.feedAdapter.getHeaderLayoutCount();
        home.recyclerViewNewsFeed.scrollToPosition(adsRow);
        // The view holder exists only once the scroll has laid the row out.
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(adsRow) != null);
        RecyclerView ads = home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(adsRow).itemView.findViewById(R.id.dataViewer);
        idleUntil(() -> ads.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        // Tapping the first ad must start the detail activity for ad 101.
        tap(ads, ads.getChildAt(0), false);

        Intent intent = nextStartedActivity();
        assertEquals(MarketPlacePostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("market_place_id", 0));
        MarketPlacePostDetailActivity detail = open(intent, MarketPlacePostDetailActivity.class);
        TextView title = detail.findViewById(R.id.tvPostTitle);
        // The title fills in after the detail loads, so its length is waited on.
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("English willow bat, grade 1", title.getText().toString());
        assertEquals("Ravi Patel", ((TextView) detail.findViewById(R.id.tvPostByName)).getText().toString());
        // For a buyer the bottom bar is shown with the call action.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layBottom).getVisibility());
        assertEquals("Call now", ((TextView) detail.findViewById(R.id.btnPositive)).getText().toString());
        assertEquals("Ahmedabad", ((TextView) detail.findViewById(R.id.tvCity)).getText().toString());

        // The seller's profile: the seller and their active ads.
        shadowOf(app()).clearNextStartedActivities();
        detail.findViewById(R.id.tvViewProfile).performClick();
        SellerProfileForBuyerActivityKt seller = open(nextStartedActivity(), SellerProfileForBuyerActivityKt.class);
        // The seller's list must show exactly one active ad, the same one.
        idleUntil(() -> seller.getAdapter().getData().size() == 1);
        assertEquals("Ravi Patel", ((TextView) seller.findViewById(R.id.tvSellerName)).getText().toString());
        assertEquals("English willow bat, grade 1", seller.getAdapter().getData().get(0).getTitle());

        // The plan screen, as the detail screen opens it for an ad that needs a plan.
        ActivityChooseMarketPlacePlan plans = open(new Intent(app(), ActivityChooseMarketPlacePlan.class)
                .putExtra("market_place_id", 101).putExtra("seller_id", 7), ActivityChooseMarketPlacePlan.class);
        RecyclerView planList = plans.findViewById(R.id.rvPostPlans);
        // Three plans are expected before a row is tapped.
        idleUntil(() -> planList.getAdapter() != null && planList.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        tap(planList, planList.getChildAt(1), false);
        // Tapping child 1 makes the adapter record position 1 as selected.
        assertEquals(1, ((MarketPlanAdapter) planList.getAdapter()).getSelectedPosition());
        plans.findViewById(R.id.btnNext).performClick();
        // Idling lets the payment dialog fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        PaymentSelectionDialog dialog = (PaymentSelectionDialog) plans.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals("Seller plan", ((TextView) dialog.requireView().findViewById(R.id.tvTitle)).getText().toString());
        dialog.requireView().findViewById(R.id.cardRazorpay).performClick();
        dialog.requireView().findViewById(R.id.btnPositive).performClick();

        // The first order in the backend is checked, since this test creates only one; its status
        // must reach FAILED.
        idleUntil(() -> !backend.marketOrders().isEmpty()
                && "FAILED".equals(backend.marketOrders().values().iterator().next().get("status").getAsString()));
        JsonObject order = backend.marketOrders().values().iterator().next();
        assertEquals(1, order.get("plan_id").getAsInt());
        assertEquals(101, order.get("market_place_id").getAsInt());
        // A failed payment leaves the ad neither paid nor active.
        assertFalse(backend.isAdPaid(101));
        assertFalse(backend.isAdActive(101));
        // The failed payment shows the plan screen's status panel with its retry action.
        idleUntil(() -> plans.findViewById(R.id.layoutPaymentStatus).getVisibility() == View.VISIBLE);
        // The status panel's action button offers the retry string.
        assertEquals(plans.getString(R.string.retry_payment), ((TextView) plans.findViewById(R.id.btnAction)).getText().toString());
    }

    /** Lets a reply that changes nothing arrive (a refusal). */
    private static void settle() throws InterruptedException {
        // Seventy-five rounds of a looper idle plus 20 ms sleep, about 1.5 seconds, let a
        // background reply arrive and be handled where no visible change can be waited on.
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void confirm() {
        // Idling first lets the dialog appear; the latest dialog is cast to a platform AlertDialog
        // to press its positive button.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the free plan on the plan screen that the detail screen opens for the ad. */
    private static ActivityChooseMarketPlacePlan chooseFreePlan(Intent intent) throws InterruptedException {
        // Expects three plan rows, taps row 0 as the free plan and presses Next; it returns
        // without waiting, so callers either wait for finishing or settle.
        ActivityChooseMarketPlacePlan plans = open(intent, ActivityChooseMarketPlacePlan.class);
        RecyclerView planList = plans.findViewById(R.id.rvPostPlans);
        idleUntil(() -> planList.getAdapter() != null && planList.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        tap(planList, planList.getChildAt(0), false);
        plans.findViewById(R.id.btnNext).performClick();
        return plans;
    }

    @Test
    public void anAdIsPostedFromTheCategoryScreenOnTheFreePlanAndItsOwnerMarksItSold() throws Exception {
        signIn("9876500402");
        // Only the home launch is needed here; its activity is not used.
        launch(NewsFeedActivity.class);

        // "Start selling" opens the category screen.
        ActivityChooseCategoryKt form = open(new Intent(app(), ActivityChooseCategoryKt.class), ActivityChooseCategoryKt.class);
        RecyclerView categories = form.findViewById(R.id.rvCategory);
        // Two category rows must be laid out before a chip in the second is tapped.
        idleUntil(() -> categories.getChildCount() == 2);
        ((ViewGroup) categories.getChildAt(1).findViewById(R.id.chipCloud)).getChildAt(0).performClick(); // Bats
        ((ViewGroup) form.findViewById(R.id.chipCities)).getChildAt(1).performClick(); // Mumbai
        ((EditText) form.findViewById(R.id.etTitle)).setText("Kashmir willow bat");
        ((EditText) form.findViewById(R.id.etPrice)).setText("1200");
        ((EditText) form.findViewById(R.id.etDescription)).setText("Short handle, used one season.");
        // Preview starts the detail screen in preview mode with the entered fields.
        form.findViewById(R.id.btnPreview).performClick();

        Intent previewIntent = nextStartedActivity();
        assertTrue(previewIntent.getBooleanExtra("is_preview", false));
        MarketPlacePostDetailActivity preview = open(previewIntent, MarketPlacePostDetailActivity.class);
        assertEquals("Kashmir willow bat", ((TextView) preview.findViewById(R.id.tvPostTitle)).getText().toString());
        assertEquals("Mumbai", ((TextView) preview.findViewById(R.id.tvCity)).getText().toString());
        preview.findViewById(R.id.btnPositive).performClick(); // Publish
        // Publishing asks for confirmation, and confirming starts the plan screen for the new ad.
        confirm();

        Intent planIntent = nextStartedActivity();
        // The new ad's id comes from the plan intent; it stays inactive until a plan is chosen.
        int adId = planIntent.getIntExtra("market_place_id", 0);
        assertFalse(backend.isAdActive(adId));
        ActivityChooseMarketPlacePlan plans = chooseFreePlan(planIntent);
        // The plan screen finishing is the sign the free plan was accepted.
        idleUntil(plans::isFinishing);
        assertTrue(backend.isAdActive(adId));
        JsonObject ad = NorviRex.apiClient.getMarketPlacePostDetails("test-device", app().getAccessToken(), adId).execute().body()
                .getAsJsonObject("data").getAsJsonObject("market_place_data");
        assertEquals("Kashmir willow bat", ad.get("title").getAsString());
        // The stored ad keeps the title and sub category 3 from the chip tapped above.
        assertEquals(3, ad.get("sub_category_id").getAsInt());

        // Its owner sees "Mark as sold" on its detail.
        MarketPlacePostDetailActivity detail = open(new Intent(app(), MarketPlacePostDetailActivity.class).putExtra("market_place_id", adId),
                MarketPlacePostDetailActivity.class);
        TextView action = detail.findViewById(R.id.btnPositive);
        // Once loaded, the owner's detail offers "mark as sold".
        idleUntil(() -> detail.getString(R.string.btn_mark_as_sold).equals(action.getText().toString()));
        assertEquals("Mumbai", ((TextView) detail.findViewById(R.id.tvCity)).getText().toString());

        // Its edit opens the category screen with the ad's fields.
        shadowOf(app()).clearNextStartedActivities();
        // The negative button opens the edit screen, flagged with the same edit extra as
        // looking-for posts.
        detail.findViewById(R.id.btnNegative).performClick();
        Intent editIntent = nextStartedActivity();
        assertTrue(editIntent.getBooleanExtra("is_tournament_edit", false));
        ActivityChooseCategoryKt edit = open(editIntent, ActivityChooseCategoryKt.class);
        EditText title = edit.findViewById(R.id.etTitle);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("Kashmir willow bat", title.getText().toString());
        assertEquals("1200", ((TextView) edit.findViewById(R.id.etPrice)).getText().toString());
        // The city chip at index 1, the one chosen when creating, must be checked again.
        assertTrue(((android.widget.CheckBox) ((ViewGroup) edit.findViewById(R.id.chipCities)).getChildAt(1)).isChecked());
        // action is still the detail screen's button; marking sold asks for confirmation.
        action.performClick();
        confirm();
        // After selling, the label turns to "copy post", and the backend reports is_available as
        // 0.
        idleUntil(() -> detail.getString(R.string.copy_post).equals(action.getText().toString()));
        assertEquals(0, NorviRex.apiClient.getMarketPlacePostDetails("test-device", app().getAccessToken(), adId).execute().body()
                .getAsJsonObject("data").getAsJsonObject("market_place_data").get("is_available").getAsInt());
    }

    private static int addAd(String title) throws Exception {
        // Sets only title, description and city ids "1", then returns the market_place_id from the
        // reply's data object.
        AddMarketPlaceDateRequestKt request = new AddMarketPlaceDateRequestKt();
        request.title = title;
        request.description = title;
        request.cityIds = "1";
        return NorviRex.apiClient.addMarketPlacePost("test-device", app().getAccessToken(), request).execute().body()
                .getAsJsonObject("data").get("market_place_id").getAsInt();
    }

    @Test
    public void aNewAdNamesItsSellersCityFromTheirProfile() throws Exception {
        signIn("9876500405");
        // The profile is updated before the ad is added, so the detail shows this seller's name
        // and Surat as location.
        NorviRex.apiClient.updateUserProfile("test-device", app().getAccessToken(),
                new com.norvirex.norvirex.api.request.UpdateProfileRequest(0, "Nisha Patel", "2", null, null, null, null, null, 0)).execute();
        int adId = addAd("Wicket keeping pads");
        MarketPlacePostDetailActivity detail = open(new Intent(app(), MarketPlacePostDetailActivity.class).putExtra("market_place_id", adId),
                MarketPlacePostDetailActivity.class);
        TextView seller = detail.findViewById(R.id.tvPostByName);
        idleUntil(() -> "Nisha Patel".equals(seller.getText().toString()));
        assertEquals("Surat", ((TextView) detail.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void theFreePlanActivatesOneAdOfItsOwnerOnly() throws Exception {
        signIn("9876500403");
        int first = addAd("Batting gloves");
        int second = addAd("Helmet");
        // The base intent carries seller_id 1 and is copied per ad, so each use adds only its own
        // ad id.
        Intent plan = new Intent(app(), ActivityChooseMarketPlacePlan.class).putExtra("seller_id", 1);
        // The method reference calls chooseFreePlan once, then waits on that screen's isFinishing.
        idleUntil(chooseFreePlan(new Intent(plan).putExtra("market_place_id", first))::isFinishing);
        assertTrue(backend.isAdActive(first));

        // A second free ad is refused.
        ActivityChooseMarketPlacePlan again = chooseFreePlan(new Intent(plan).putExtra("market_place_id", second));
        // A refusal changes nothing visible, so settle waits, and the screen must stay open with
        // the ad inactive.
        settle();
        assertFalse(again.isFinishing());
        assertFalse(backend.isAdActive(second));

        // Another user can neither activate the ad nor check its payment.
        signIn("9876500404");
        ActivityChooseMarketPlacePlan other = chooseFreePlan(new Intent(plan).putExtra("market_place_id", second));
        settle();
        assertFalse(other.isFinishing());
        assertFalse(backend.isAdActive(second));
        // The payment check for another user's ad must return HTTP 403.
        assertEquals(403, NorviRex.apiClient.checkSellerPayment("test-device", app().getAccessToken(), 1, second).execute().code());
    }
}
