package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiClient;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ActivityOfferDetailsTest extends AppTestCase {

    private static ActivityOfferDetails openOffer(int couponId) throws InterruptedException {
        Intent intent = new Intent(app(), ActivityOfferDetails.class).putExtra("thirdPartyOfferId", couponId);
        ActivityOfferDetails activity = Robolectric.buildActivity(ActivityOfferDetails.class, intent).setup().get();
        idleUntil(() -> activity.getOfferModel() != null);
        return activity;
    }

    @Test
    public void offerLoadsAndScratchingMarksItUsed() throws Exception {
        signIn("9812345670");
        ActivityOfferDetails offer = openOffer(1);
        assertEquals("NRXBAT20", ((android.widget.TextView) offer.findViewById(R.id.tvOfferCode)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.scratchView).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.btnVisit).getVisibility());

        offer.findViewById(R.id.scratchView).performClick();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btnVisit).getVisibility());
        idleUntil(() -> !offer.getProgressDialog().isShowing());

        ActivityOfferDetails again = openOffer(1);
        assertEquals(1, again.getOfferModel().getIsRedeemed());
        assertEquals(View.GONE, again.findViewById(R.id.scratchView).getVisibility());
        assertEquals("Visit Cover Drive Sports", ((android.widget.Button) again.findViewById(R.id.btnVisit)).getText().toString());
    }
}
