// Stand-in for Razorpay Checkout (com.razorpay), which is not served here: the listener (the activity that opens
// the checkout) that hears a payment's result.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
