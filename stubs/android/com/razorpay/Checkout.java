// Stand-in for Razorpay Checkout (com.razorpay), which is not served here and needs Razorpay's servers: opening it
// never takes a payment. It reports a failure (NETWORK_ERROR, "payment is not available here") to the activity's
// PaymentResultWithDataListener, never a success.
package com.razorpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    public static final int NETWORK_ERROR = 0;
    public static final String NOT_AVAILABLE = "payment is not available here";

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("order_id", options == null ? null : options.opt("order_id"));
            data.put("error", NOT_AVAILABLE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        activity.runOnUiThread(() -> listener.onPaymentError(NETWORK_ERROR, NOT_AVAILABLE, new PaymentData(data)));
    }
}
