/*
 * Checks the Premium path from the drawer. The drawer item starts the landing screen, whose list
 * shows seven numbered features. A tap on one starts the feature screen, with the feature's type
 * as an Intent extra. The feature screen's details and case-study lists are then read row by row.
 */
package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * The drawer's Premium: the features, numbered; a tap opens the feature with its details and case
 * studies.
 */
public class PremiumFeaturesTest extends AppTestCase {

    /**
     * Reads the text of the view with that id in the list's row-th laid-out child; a child index
     * matches the adapter position only while the list is unscrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void premiumListsTheFeaturesAndATapShowsOnesDetails() throws Exception {
        signIn("9876500401");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navPremium));
        PremiumFeatureLandingActivity landing = open(nextStartedActivity(), PremiumFeatureLandingActivity.class);

        RecyclerView features = landing.findViewById(R.id.rvFeatures);
        // Rows 0 and 1 are read below, so both must be laid out; the adapter's full count of seven
        // is checked separately.
        idleUntil(() -> features.getChildCount() >= 2);
        assertEquals(7, features.getAdapter().getItemCount());
        assertEquals("01. Power promote", text(features, 0, R.id.tvTitle));
        assertEquals("02. Super sponsor", text(features, 1, R.id.tvTitle));

        // The second row is Super sponsor, so its type extra is expected to be SUPER_SPONSOR.
        features.getChildAt(1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals("SUPER_SPONSOR", intent.getStringExtra("PREMIUM_FEATURE_TYPE"));
        PremiumFeatureActivity feature = open(intent, PremiumFeatureActivity.class);
        RecyclerView details = feature.findViewById(R.id.rvDetails);
        RecyclerView caseStudies = feature.findViewById(R.id.rvCaseStudies);
        // The feature screen fills both lists after it opens; two detail rows and one case study
        // are expected.
        idleUntil(() -> details.getChildCount() == 2 && caseStudies.getChildCount() == 1);
        assertEquals("Super sponsor", feature.getTitle().toString());
        assertEquals("Price", text(details, 1, R.id.tvTitle));
        assertEquals("\u20b9 1999 a tournament", text(details, 1, R.id.tvPlayerA));
        assertEquals("A sports shop sponsored the Ahmedabad Premier League.", text(caseStudies, 0, R.id.tvDetail));
    }
}
