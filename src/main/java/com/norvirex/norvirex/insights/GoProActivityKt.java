/*
 * Offers the pro plans for sale and reports each payment attempt to the server. onCreate shows the
 * title and promo code, then starts fetchPricingPlans, whose buttons open the payment dialog.
 * Fields join the steps: onPaymentSelect stores the coupon ids and the order parameters the server
 * returns, and updatePaymentStatus reads them later. A gateway callback therefore has an order to
 * report only after onPaymentSelect has succeeded in this activity. Both gateway listener
 * interfaces end either in updatePaymentStatus or, for the Paytm SDK's own failures, in
 * onPaymentCancel and the survey.
 */
package com.norvirex.norvirex.insights;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.PricingPlan;
import com.norvirex.norvirex.model.ProPopUps;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.insights.fragment.ProPaymentDialog;

/**
 * The go pro screen in its plainest form: it names itself and shows what it was opened for.
 */
public class GoProActivityKt extends BaseActivity implements PaymentResultWithDataListener, PaytmPaymentTransactionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Go Pro");
        android.os.Bundle extras = getIntent().getExtras();
        // With no extras at all, only the title is shown.
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("insights_promo_code: " + extras.get("insights_promo_code"));
        }
        fetchPricingPlans();
    }

    // The purchase: the pro plans from getPricingPlans, one button each; a plan opens ProPaymentDialog, whose
    // choice comes back to onPaymentSelect, which creates the order (addCricInsightsPayment) and opens the chosen
    // gateway; the gateway's outcome goes to updatePaymentStatus, and only the server's answer decides it. The
    // user is never marked pro here.

    private android.app.Dialog progressDialog;
    /**
     * Order parameters from addCricInsightsPayment. updatePaymentStatus takes the customer id,
     * order id and checksum from here, so the field always describes the most recent order.
     */
    private com.norvirex.norvirex.model.PayTmRequestParams paymentParams;
    /**
     * -1 means no coupon. onPaymentSelect turns a null id into -1, and both the order request and
     * the status request send the value as stored.
     */
    private int couponMasterId = -1;
    private int userCouponMappingId = -1;

    /**
     * Loads the plans and adds one button per plan to the layout that holds the title. Plans named
     * match, in any letter case, get no button.
     */
    private void fetchPricingPlans() {
        ApiCallManager.enqueue("getPricingPlans", NorviRex.apiClient.getPricingPlans(AppUtils.getApiHeader(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(GoProActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The response data is turned back into text and parsed by Gson into the plan
                // wrapper, so its shape must match InsightPricingPlanPaymentKt.
                com.norvirex.norvirex.model.InsightPricingPlanPaymentKt plans = new com.google.gson.Gson().fromJson(
                        baseResponse.getData().toString(), com.norvirex.norvirex.model.InsightPricingPlanPaymentKt.class);
                // The layout must keep tvScreenTitle directly inside a LinearLayout, or this cast
                // throws.
                android.widget.LinearLayout root = (android.widget.LinearLayout) ((TextView) findViewById(R.id.tvScreenTitle)).getParent();
                for (final PricingPlan plan : plans.getPricingPlan()) {
                    // Calling equalsIgnoreCase on the literal skips "Match" and "MATCH" alike and
                    // still accepts a plan whose name is null.
                    if ("match".equalsIgnoreCase(plan.getPlanName())) {
                        continue;
                    }
                    com.norvirex.android.view.Button button = new com.norvirex.android.view.Button(GoProActivityKt.this);
                    // Example: a plan named Monthly priced 99 is labelled Monthly, a space, the
                    // rupees string and then 99, with no space before the price.
                    button.setText(plan.getPlanName() + " " + getString(R.string.rupees) + plan.getPrice());
                    button.setOnClickListener(v -> showPaymentOptions(plan));
                    root.addView(button);
                }
            }
        });
    }

    /**
     * Packs the plan's title, description, id and price into the dialog's arguments. pro_from_tag
     * and insights_promo_code are copied only when this activity was started with them.
     */
    private void showPaymentOptions(PricingPlan plan) {
        ProPopUps popUps = new ProPopUps();
        popUps.setTitle(plan.getPlanName());
        popUps.setDescription(plan.getDescription());
        popUps.setNegativeButton(getString(R.string.btn_cancel));
        popUps.setPositiveButton(getString(R.string.pay_now));
        Bundle args = new Bundle();
        args.putParcelable("extra_popup_data", popUps);
        args.putInt("extra_plan_id", plan.getPlanId());
        args.putString("extra_price", plan.getPrice());
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("pro_from_tag") != null) {
            args.putString("pro_from_tag", extras.getString("pro_from_tag"));
        }
        if (extras != null && extras.getString("insights_promo_code") != null) {
            args.putString("insights_promo_code", extras.getString("insights_promo_code"));
        }
        ProPaymentDialog dialog = ProPaymentDialog.Companion.newInstance();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "fragment_alert");
    }

    /**
     * plan selects the gateway: 1 starts the Paytm flow and any other value opens Razorpay
     * Checkout. planId names the plan being bought.
     */
    public void onPaymentSelect(int plan, int planId, String price, Integer couponMasterId, Integer userCouponMappingId,
                                boolean isSubscription) {
        // Null coupon ids become -1 and are kept in fields, so the later status update sends the
        // same ids as the order.
        this.couponMasterId = couponMasterId == null ? -1 : couponMasterId;
        this.userCouponMappingId = userCouponMappingId == null ? -1 : userCouponMappingId;
        // The dialog is kept in a field so the callback can reach it. The callback dismisses it
        // first, whatever the outcome.
        progressDialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("AddPaymentRequestKt", NorviRex.apiClient.addCricInsightsPayment(AppUtils.getApiHeader(this),
                NorviRex.getApp().getAccessToken(), new AddPaymentRequestKt(planId, plan, price, -1, this.couponMasterId,
                        this.userCouponMappingId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    AppUtils.showToast(GoProActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The order response is kept for the whole attempt, because its values feed both
                // the gateway and updatePaymentStatus.
                paymentParams = new com.google.gson.Gson().fromJson(baseResponse.getData().toString(),
                        com.norvirex.norvirex.model.PayTmRequestParams.class);
                if (plan == 1) {
                    // The map carries the server's order values, checksum included, unchanged
                    // under the parameter names the Paytm order is built from.
                    java.util.HashMap<String, String> paramMap = new java.util.HashMap<>();
                    paramMap.put("MID", paymentParams.getMid());
                    paramMap.put("ORDER_ID", paymentParams.getOrderId());
                    paramMap.put("CUST_ID", paymentParams.getCustomerId());
                    paramMap.put("CHANNEL_ID", paymentParams.getChannelId());
                    paramMap.put("TXN_AMOUNT", paymentParams.getAmount());
                    paramMap.put("WEBSITE", paymentParams.getWebsite());
                    paramMap.put("CALLBACK_URL", paymentParams.getCallbackUrl());
                    paramMap.put("CHECKSUMHASH", paymentParams.getChecksum());
                    paramMap.put("INDUSTRY_TYPE_ID", paymentParams.getIndustryTypeId());
                    // isProduction is an int flag: any non-zero value selects the production
                    // service, and 0 selects staging.
                    PaytmPGService service = paymentParams.isProduction() != 0 ? PaytmPGService.getProductionService()
                            : PaytmPGService.getStagingService();
                    service.initialize(new PaytmOrder(paramMap), null);
                    // This activity serves as both the context and the transaction callback, so
                    // the outcome returns to onTransactionResponse or to one of the cancel and
                    // error callbacks below.
                    service.startPaymentTransaction(GoProActivityKt.this, true, true, GoProActivityKt.this);
                } else {
                    try {
                        org.json.JSONObject options = new org.json.JSONObject();
                        options.put("name", getString(R.string.app_company_name));
                        options.put("currency", "INR");
                        // Two zeros are appended to the amount text, so 499 becomes 49900, which
                        // is the amount in paise that Checkout reads.
                        options.put("amount", paymentParams.getAmount() + "00");
                        options.put("order_id", paymentParams.getOrderId());
                        // Checkout reports back through PaymentResultWithDataListener, which this
                        // activity implements, so the result arrives at onPaymentSuccess or
                        // onPaymentError.
                        new Checkout().open(GoProActivityKt.this, options);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The four Paytm failure callbacks (network, client authentication, UI and web page) end here.
     * Unlike the other outcomes, nothing is sent to the server; the user only gets a toast and
     * possibly the survey.
     */
    public void onPaymentCancel() {
        AppUtils.showToast(this, getString(R.string.payment_fail), 1, false);
        showProSurvey();
    }

    /**
     * Asks a user who declines Go Pro why (FilterDialog's survey), until they have answered once
     * (key_pref_buy_pro_cancel).
     */
    private void showProSurvey() {
        // The flag defaults to false when it was never stored, and this method only reads it.
        if (!com.norvirex.android.util.PreferenceHelper.getInstance(this, com.norvirex.android.util.PrefKeys.PREF_NAME)
                .getBoolean("key_pref_buy_pro_cancel", false)) {
            app.filter.FilterDialog.Companion.newInstance(getString(R.string.pro_survey_title), "", 0,
                    getResources().getStringArray(R.array.pro_survey_reasons)).show(getSupportFragmentManager(), "pro_survey");
        }
    }

    /**
     * Reports a gateway outcome using the stored order's customer id, order id and checksum plus
     * the coupon ids, so paymentParams must already be set by onPaymentSelect. The server's reply
     * only changes the detail text and, on error, shows a toast.
     */
    private void updatePaymentStatus(String status, com.google.gson.JsonObject transactionData) {
        progressDialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("updatePaymentRequest", NorviRex.apiClient.updatePaymentStatus(AppUtils.getApiHeader(this),
                NorviRex.getApp().getAccessToken(), new UpdatePaymentRequestKt(paymentParams.getCustomerId(),
                        paymentParams.getOrderId(), -1, paymentParams.getChecksum(), transactionData, status, couponMasterId,
                        userCouponMappingId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                TextView detail = (TextView) findViewById(R.id.tvScreenDetail);
                if (errorResponse != null) {
                    detail.setText(getString(R.string.payment_fail) + ": " + errorResponse.getMessage());
                    AppUtils.showToast(GoProActivityKt.this, errorResponse.getMessage(), 1, false);
                } else {
                    detail.setText(getString(R.string.payment_successful));
                }
            }
        });
    }

    /**
     * Copies every Bundle entry into a JSON string property through String.valueOf, so numbers
     * become their decimal text and null values the text null. A null bundle gives an empty
     * object.
     */
    private static com.google.gson.JsonObject toJson(Bundle bundle) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                json.addProperty(key, String.valueOf(bundle.get(key)));
            }
        }
        return json;
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // Razorpay's payment data is parsed again as a Gson object and given STATUS and TXNID, so
        // the server receives STATUS under the same key that onTransactionResponse reads from the
        // Paytm bundle.
        com.google.gson.JsonObject txn = com.google.gson.JsonParser.parseString(paymentData.getData().toString()).getAsJsonObject();
        txn.addProperty("STATUS", "TXN_SUCCESS");
        txn.addProperty("TXNID", razorpayPaymentId);
        updatePaymentStatus("TXN_SUCCESS", txn);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        com.google.gson.JsonObject txn = com.google.gson.JsonParser.parseString(paymentData.getData().toString()).getAsJsonObject();
        txn.addProperty("STATUS", "TXN_FAILURE");
        // A failed payment has no payment id, so TXNID is sent as an empty string.
        txn.addProperty("TXNID", "");
        updatePaymentStatus("TXN_FAILURE", txn);
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        com.google.gson.JsonObject txn = toJson(inResponse);
        // The status sent is the bundle's STATUS value as text. If the key is absent,
        // String.valueOf turns the null into the text null.
        updatePaymentStatus(String.valueOf(inResponse.get("STATUS")), txn);
    }

    @Override
    public void networkNotAvailable() {
        onPaymentCancel();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        onPaymentCancel();
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        onPaymentCancel();
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        onPaymentCancel();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        // Leaving the Paytm page is reported to the server as BACK_PRESSED with an empty
        // transaction object. It does not pass through onPaymentCancel, so no survey appears.
        updatePaymentStatus("BACK_PRESSED", new com.google.gson.JsonObject());
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        // A cancelled transaction is reported with an empty status string and whatever the
        // response bundle holds.
        updatePaymentStatus("", toJson(inResponse));
    }
}
