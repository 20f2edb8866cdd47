package com.norvirex.norvirex.insights;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;

import norvirex.backend.Backend;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Test code alone: makes the signed-in user pay for a plan, as if a gateway had taken the payment. It orders the plan
 * at the backend, marks the order's payment id as paid (what no stand-in here does) and reports the payment.
 */
public final class ProUsers {

    private ProUsers() {
    }

    @SuppressWarnings("unchecked")
    public static void pay(Backend backend, int planId, int matchId) throws Exception {
        String device = AppUtils.getDeviceId(NorviRex.getApp());
        String token = NorviRex.getApp().getAccessToken();
        JsonObject order = NorviRex.apiClient.addCricInsightsPayment(device, token,
                new AddPaymentRequestKt(planId, 1, "", matchId, -1, -1)).execute().body().getAsJsonObject("data");
        String paymentId = "TXN" + order.get("ORDER_ID").getAsString();
        Field paid = Backend.class.getDeclaredField("paidPaymentIds");
        paid.setAccessible(true);
        ((Set<String>) paid.get(backend)).add(paymentId);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("TXNID", paymentId);
        transaction.addProperty("RESPCODE", "01");
        NorviRex.apiClient.updatePaymentStatus(device, token, new UpdatePaymentRequestKt(order.get("CUST_ID").getAsString(),
                order.get("ORDER_ID").getAsString(), matchId, order.get("CHECKSUMHASH").getAsString(), transaction,
                "TXN_SUCCESS", -1, -1)).execute();
    }
}
