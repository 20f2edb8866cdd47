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

    /** Signs a user in on the backend and saves them as the app's user. */
    private static void signIn() throws Exception {
        ApiClient api = ApiClient.create(backend.url());
        String message = api.signin("device", new SigninRequest("9812345670", "+91")).execute().body()
                .getAsJsonObject("data").get("message").getAsString();
        String otp = message.substring(message.length() - 5);
        JsonObject reply = api.verifyOtp("device", new VerifyOtpRequest("9812345670", "+91", otp)).execute().body();
        JsonObject user = reply.getAsJsonObject("data");
        user.addProperty("access_token", reply.get("access_token").getAsString());
        app().setAppUser(user);
    }

    private static ActivityOfferDetails openOffer(int couponId) throws InterruptedException {
        Intent intent = new Intent(app(), ActivityOfferDetails.class).putExtra("thirdPartyOfferId", couponId);
        ActivityOfferDetails activity = Robolectric.buildActivity(ActivityOfferDetails.class, intent).setup().get();
        idleUntil(() -> activity.getOfferModel() != null);
        return activity;
    }

    @Test
    public void offerLoadsAndScratchingMarksItUsed() throws Exception {
        signIn();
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
