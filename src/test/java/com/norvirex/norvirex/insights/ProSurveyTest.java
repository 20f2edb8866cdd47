/*
 * Runs the decline path of the Go Pro screen, opened from the navigation header, and checks the
 * reason survey that follows. declinePlan picks a plan, answers the alert with its negative button
 * and returns the survey's view, or null when none is shown. Calling it twice lets the second,
 * null result show that the survey is asked only once. The answer is checked where it lands: a
 * flag in preferences and the newest feedback stored at the backend.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * Declining Go Pro asks why (FilterDialog's survey); the answer is sent and the survey is not asked again.
 */
public class ProSurveyTest extends AppTestCase {

    /**
     * Returns the survey's root view, or null if no fragment tagged pro_survey is attached once
     * the alert has closed.
     */
    private static View declinePlan(GoProActivityKt goPro) throws InterruptedException {
        LinearLayout root = (LinearLayout) goPro.findViewById(R.id.tvScreenTitle).getParent();
        // Waits for more than three children so that index 3 exists before clicking it.
        idleUntil(() -> root.getChildCount() > 3);
        root.getChildAt(3).performClick();
        idleUntil(() -> goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
        ((DialogFragment) goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView()
                .findViewById(R.id.btnNegative).performClick();
        // The alert must be gone before the survey is looked up, so that a survey shown after it
        // can be found.
        idleUntil(() -> goPro.getSupportFragmentManager().findFragmentByTag("fragment_alert") == null);
        DialogFragment survey = (DialogFragment) goPro.getSupportFragmentManager().findFragmentByTag("pro_survey");
        return survey == null ? null : survey.requireView();
    }

    @Test
    public void decliningGoProSendsTheSurveyOnce() throws Exception {
        signIn("9876501311");
        PreferenceHelper.getInstance(app(), PrefKeys.PREF_FILE).putBoolean(PrefKeys.IP_SHOW_DIALOG, false);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rtlGoPro).performClick();
        GoProActivityKt goPro = open(nextStartedActivity(), GoProActivityKt.class);

        View survey = declinePlan(goPro);
        RecyclerView reasons = survey.findViewById(R.id.rvFilters);
        // Four reasons are listed; the last one, index 3, is picked.
        idleUntil(() -> reasons.getChildCount() == 4);
        View other = reasons.getChildAt(3);
        // Taps 10 pixels inside the row's top-left corner, so the touch lands within the row's
        // bounds.
        tapAt(reasons, other.getLeft() + 10, other.getTop() + 10);
        ((EditText) survey.findViewById(R.id.etComments)).setText("Later in the season");
        survey.findViewById(R.id.btnDone).performClick();

        // The flag lives in the PREF_NAME file, not the PREF_FILE written above; the stored
        // feedback is read only once the flag is set.
        idleUntil(() -> PreferenceHelper.getInstance(app(), PrefKeys.PREF_NAME).getBoolean("key_pref_buy_pro_cancel", false));
        // Reads the newest feedback, the last in the backend's list.
        JsonObject stored = backend.feedbacks().get(backend.feedbacks().size() - 1);
        assertEquals("/user/pro-survey", stored.get("path").getAsString());
        // The reason tapped is sent as type_id 4, along with the typed comment.
        assertEquals("4", stored.get("type_id").getAsString());
        assertEquals("Later in the season", stored.get("comment").getAsString());

        // A second decline finds no survey, so declinePlan returns null.
        assertTrue(declinePlan(goPro) == null);
    }
}
