// Stand-in for the Paytm PG SDK's PaytmPGService (com.paytm.pgsdk), which is not served here and needs Paytm's
// servers: starting a transaction never takes a payment. It reports a client-authentication failure ("payment is
// not available here") to the callback, never a transaction response.
package com.paytm.pgsdk;

import android.content.Context;

public class PaytmPGService {
    public static final String NOT_AVAILABLE = "payment is not available here";

    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        if (callback != null) {
            callback.clientAuthenticationFailed(NOT_AVAILABLE);
        }
    }
}
