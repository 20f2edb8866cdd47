package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import norvirex.backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher under Robolectric against the replacement backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("norvirex.api.url", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Signs a user in at the backend (sign-in, then the OTP from its message) and saves them as the
     * app's user, as VerificationActivity does.
     */
    protected static void signIn(String mobile) throws Exception {
        String device = com.norvirex.android.util.AppUtils.getDeviceId(app());
        String message = NorviRex.apiClient.signin(device, new com.norvirex.norvirex.api.request.SigninRequest(mobile, "+91")).execute().body()
                .getAsJsonObject("data").get("message").getAsString();
        String otp = com.norvirex.android.util.AppUtils.findFirstMatch(message, "\\d{5}");
        com.google.gson.JsonObject reply = NorviRex.apiClient.verifyOtp(device, new com.norvirex.norvirex.api.request.VerifyOtpRequest(mobile, "+91", otp)).execute().body();
        com.google.gson.JsonObject user = reply.getAsJsonObject("data");
        user.addProperty("access_token", reply.get("access_token").getAsString());
        app().setAppUser(user);
    }

    protected static NorviRex app() {
        return (NorviRex) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the app starts its next screen, and returns its intent. Intents
     * for other apps (the phone-number hint picker) are passed over.
     */
    protected static Intent nextStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    /** Runs the main looper until the condition holds (API replies arrive on it). */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until an alert, not the progress dialog (an AlertDialog too), is the latest dialog, and returns it. */
    protected static AlertDialog nextAlert() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the view where it lies in the list, as a finger would (the list's touch listener routes
     * it): at the view's centre, or, atStart, just inside its start edge halfway down.
     */
    protected static void tap(RecyclerView list, View target, boolean atStart) {
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(target, rect);
        tapAt(list, atStart ? rect.left + 2 : rect.centerX(), rect.centerY());
    }

    /** When the last tap was lifted: the next one starts a second after it, so two taps never read as a double tap. */
    private static long lastTapUp;

    /** Touches the list down and up at this point of it (its own coordinates). */
    protected static void tapAt(RecyclerView list, float x, float y) {
        long now = Math.max(SystemClock.uptimeMillis(), lastTapUp + 1000);
        lastTapUp = now + 50;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, lastTapUp, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's options menu as it shows now: created and prepared by the screen. */
    protected static Menu optionsMenu(Activity screen) {
        Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Waits until the screen's menu shows the item, taps it and returns the intent of the screen it starts. */
    protected static Intent tapMenuItem(Activity screen, int itemId) throws InterruptedException {
        idleUntil(() -> optionsMenu(screen).findItem(itemId).isVisible());
        shadowOf(app()).clearNextStartedActivities();
        screen.onOptionsItemSelected(optionsMenu(screen).findItem(itemId));
        return nextStartedActivity();
    }

    /**
     * Starts the launcher and follows the app to the screen it opens; screens that earlier screens
     * started are passed over.
     */
    protected static <T extends Activity> T launch(Class<T> expected) throws InterruptedException {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // passed over
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(nextStartedActivity(), expected);
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> expected) {
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
