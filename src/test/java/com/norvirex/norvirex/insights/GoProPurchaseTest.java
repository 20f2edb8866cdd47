/*
 * Drives the Go Pro purchase flow in Robolectric against the test backend. One test opens Go Pro
 * from the home drawer header and picks the monthly plan. It tries each of two gateway cards in
 * turn and checks that the failure shows, and that neither the app's current user nor the
 * backend's payment details record a purchase. Another test follows a free user's navPro item
 * through the insights intro once, then straight to Go Pro. The third uses setProWithOneDevice,
 * which writes into Backend's private maps by reflection, so the pro screen lists one device to
 * remove.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import java.lang.reflect.Field;
import java.util.Map;

import norvirex.backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home's Go Pro strip opens the Go Pro screen; choosing a plan and paying ends unpaid, because the payment
 * stand-ins never take a payment: the failure shows and the user stays not pro, on the device and at the backend.
 * A free user's Go Pro leads through the insights intro the first time only.
 * A pro user (set so by the test) removes a device on the pro screen.
 */
public class GoProPurchaseTest extends AppTestCase {

    @Test
    public void choosingAPlanAndPayingEndsUnpaid() throws Exception {
        signIn("9876500611");
        // IP_SHOW_DIALOG is turned off before the home screen launches, so the dialog this
        // preference controls does not get in the way of the header tap.
        PreferenceHelper.getInstance(app(), PrefKeys.PREF_FILE).putBoolean(PrefKeys.IP_SHOW_DIALOG, false);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rtlGoPro).performClick();
        // nextStartedActivity returns the intent that the header click started; open builds
        // GoProActivityKt from that intent.
        GoProActivityKt goPro = open(nextStartedActivity(), GoProActivityKt.class);

        // Plan rows are added under the title's parent layout. The monthly row is child index 3,
        // so the wait is for more than three children.
        LinearLayout root = (LinearLayout) goPro.findViewById(R.id.tvScreenTitle).getParent();
        idleUntil(() -> root.getChildCount() > 3);
        TextView monthly = (TextView) root.getChildAt(3);
        assertEquals("Monthly ₹99", monthly.getText().toString());

        // Both gateways are tried on the same screen. Each pass clicks the monthly row again,
        // because it needs the plan dialog opened afresh.
        for (int gateway : new int[]{R.id.cardRazorpay, R.id.cardPaytm}) {
            monthly.performClick();
            idleUntil(() -> goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
            View dialog = ((DialogFragment) goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
            dialog.findViewById(gateway).performClick();
            dialog.findViewById(R.id.btnPositive).performClick();
            TextView detail = goPro.findViewById(R.id.tvScreenDetail);
            // The wait only matches the payment_fail prefix; the next line then checks the whole
            // message, reason included.
            idleUntil(() -> detail.getText().toString().startsWith(goPro.getString(R.string.payment_fail)));
            assertEquals("Payment failed: The payment was not completed", detail.getText().toString());
            // Clearing the text stops the next pass's wait from matching the previous failure
            // message.
            detail.setText("");
        }

        // After both failures the local user still has isPro 0, and the backend's payment-details
        // call is not successful, so no payment was recorded on either side.
        assertEquals(0, NorviRex.getApp().getCurrentUser().getIsPro());
        assertFalse(NorviRex.apiClient.getUserPaymentDetails(AppUtils.getDeviceId(app()), NorviRex.getApp().getAccessToken(),
                NorviRex.getApp().getCurrentUser().getUserId()).execute().isSuccessful());
        // No plan dialog is left open once the failures are shown.
        assertTrue(goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert") == null);
    }

    @Test
    public void aFreeUsersGoProLeadsThroughTheIntroOnceThenStraight() throws Exception {
        signIn("9876500613");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The navPro item is handed to onNavigationItemSelected directly instead of opening the
        // drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navPro));
        InsightsIntroActivity intro = open(nextStartedActivity(), InsightsIntroActivity.class);
        // Finishing the intro starts the plans screen, and the next assertion checks the
        // pro_from_tag it carries.
        intro.findViewById(R.id.btnScreenDone).performClick();
        Intent plans = nextStartedActivity();
        assertEquals("SIDE_MENU_GO_PRO", plans.getStringExtra("pro_from_tag"));
        GoProActivityKt goPro = open(plans, GoProActivityKt.class);
        LinearLayout root = (LinearLayout) goPro.findViewById(R.id.tvScreenTitle).getParent();
        idleUntil(() -> root.getChildCount() > 3);
        assertEquals("Monthly ₹99", ((TextView) root.getChildAt(3)).getText().toString());

        // The second navPro selection must skip the intro; the test relies on the first pass
        // having been recorded.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navPro));
        assertEquals("the next time straight", GoProActivityKt.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The live match card, tapped through LiveMatchInsightsTest's helper, also leads a free
        // user to Go Pro, marked with isCallFrom set to match.
        Intent card = LiveMatchInsightsTest.tapLiveMatchCard(home);
        assertEquals("the match insights card too", GoProActivityKt.class.getName(), card.getComponent().getClassName());
        assertEquals("match", card.getStringExtra("isCallFrom"));
    }

    @Test
    public void aProUserWhoRemovesTheirLastDeviceHasNoDeviceRowLeft() throws Exception {
        signIn("9876500612");
        setProWithOneDevice("9876500612");
        // Signing in again after the backend changes loads the user into the app with the pro flag
        // and devices now set.
        signIn("9876500612");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        ProUserActivityKt pro = open(new Intent(home, ProUserActivityKt.class), ProUserActivityKt.class);
        RecyclerView devices = pro.findViewById(R.id.rvDevices);
        // One row is expected: the device that setProWithOneDevice added.
        idleUntil(() -> devices.getChildCount() == 1);

        View remove = devices.getChildAt(0).findViewById(R.id.btnRemove);
        // The remove button is tapped through the list with the tap helper, and the removal only
        // happens once the confirmation dialog's positive button is clicked.
        tap(devices, remove, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the adapter's item count, then checks that no row view is left laid out.
        idleUntil(() -> devices.getAdapter().getItemCount() == 0);
        assertEquals(0, devices.getChildCount());
    }

    /** Makes the backend's user pro (test code alone: ProUsers) with one registered device, another phone. */
    @SuppressWarnings("unchecked")
    private static void setProWithOneDevice(String mobile) throws Exception {
        // ProUsers.pay makes the backend user pro first; the device list lives in a separate map
        // and is set afterwards.
        ProUsers.pay(backend, 1, 0);
        Field users = Backend.class.getDeclaredField("users");
        users.setAccessible(true);
        // The private users map is keyed by the mobile number prefixed with "+91 "; the user
        // object found there is the key into proDevices.
        Object user = ((Map<String, ?>) users.get(backend)).get("+91 " + mobile);
        JsonObject device = new JsonObject();
        // Each device entry carries tracker_id, device_id and device_name, which is the shape the
        // pro screen's device list reads.
        device.addProperty("tracker_id", 1);
        device.addProperty("device_id", "another-phone");
        device.addProperty("device_name", "Another phone");
        JsonArray devices = new JsonArray();
        devices.add(device);
        // proDevices maps a user object to its device array. Putting a one-element array here
        // replaces any devices that user had.
        Field proDevices = Backend.class.getDeclaredField("proDevices");
        proDevices.setAccessible(true);
        ((Map<Object, JsonArray>) proDevices.get(backend)).put(user, devices);
    }
}
