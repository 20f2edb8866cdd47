/*
 * Lists a seller's market place plans and takes the user through buying one. Plans are fetched
 * from the server into a selectable list. A plan with id 0 is activated directly; any other plan
 * opens a payment selection dialog. The public onPaymentSelect then asks the server for order
 * parameters, which start a Paytm or Razorpay checkout. Every gateway result that is reported to
 * the server goes through updatePaymentStatus, which stores the outcome and shows the result
 * panel. The server response must set payTmRequestParams before any gateway callback runs, and
 * paymentCompleted changes what the back action does.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.Analytics
import app.payment.dialog.PaymentSelectionDialog
import app.marketplace.adapter.MarketPlanAdapter as MarketPlacePlanAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_market_post_plans.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both gateway callback interfaces, so the Paytm SDK and Razorpay Checkout both report
 * their results straight to this activity.
 */
class ActivityChooseMarketPlacePlan : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {
    /**
     * Every network call here shares this one dialog. Each call replaces it with a new progress
     * dialog and dismisses it in that call's callback.
     */
    private var progressDialog: Dialog? = null
    private var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * Chosen again on each Paytm checkout, either the staging or the production service.
     */
    private var paytmService: com.paytm.pgsdk.PaytmPGService? = null

    /**
     * Only the addMarketPlacePayment response sets this. updatePaymentStatus dereferences it with
     * !!, so a gateway callback that arrives before the response would throw.
     */
    private var payTmRequestParams: PayTmRequestParams? = null

    /**
     * Becomes true once the server accepts a payment status update. After that, back returns a
     * result instead of asking the user to confirm cancelling.
     */
    private var paymentCompleted: Boolean = false
    /**
     * The only request code that onActivityResult passes through as RESULT_OK.
     */
    private val requestCodeMarketPlace = 3
    /**
     * Backing list handed to the adapter. The plans fetch only appends to it and never clears it.
     */
    private val planList: ArrayList<MarketPlacePlan> = ArrayList()
    /**
     * -1 means no market place id was passed in. On a successful payment, showPaymentStatus uses
     * -1 to pick the "post your first ad" label.
     */
    private var marketPlaceId: Int? = -1
    /**
     * Starts as -1 or the intent extra, then is overwritten by the seller_id from the plans
     * response. A value above 0 labels analytics events with the "Add Post" source.
     */
    private var sellerId: Int? = -1

    /**
     * setupViews must run before fetchMarketPlacePlans, because the fetch sends the ids read from
     * the intent extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_market_post_plans)
        // Throws if the theme provides no action bar, because of the !!.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This assignment goes through the overridden setTitle below, so the title gets the custom
        // font.
        title = getString(R.string.title_choose_your_plan)
        setupViews()
        fetchMarketPlacePlans()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Logs the chosen plan's price and then starts the purchase for the selected position.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            try {
                // Before the plans have loaded, planAdapter!! throws. The catch swallows that, and
                // onPlanSelected then gets null from planAdapter?. and returns without doing
                // anything.
                Analytics.getInstance(this@ActivityChooseMarketPlacePlan).logEvent("market_choose_plan_next_click",
                    *arrayOf("planAmount", planAdapter!!.data[planAdapter!!.selectedPosition].planPrice.toString(),
                        "source", if (sellerId!! > 0) "Add Post" else "Profile"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onPlanSelected(planAdapter?.selectedPosition)
        }
        // Logs the cancel with the selected plan's price, then reuses the back logic, which may
        // show the cancel confirmation.
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            try {
                Analytics.getInstance(this@ActivityChooseMarketPlacePlan).logEvent("cancel_market_plan",
                    *arrayOf("planAmount",
                        planAdapter!!.data[planAdapter!!.selectedPosition].planPrice.toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onBackPressed()
        }
        // Tapping a row only moves the selection in the adapter. The purchase starts only when
        // Next is tapped.
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter!!.selectPosition(position)
            }
        })

        // The button's current label, set by showPaymentStatus, decides what it does. The two
        // success labels return a result to the caller, and any other label (retry) restores the
        // plan list.
        findViewById<Button>(R.id.btnAction).setOnClickListener {
            if (btnAction.text.toString()
                    .equals(getString(R.string.btn_post_your_first_ad), true)
                || btnAction.text.toString()
                    .equals(getString(R.string.btn_take_me_to_market_place), true)
            ) {
                // The extra tells the caller where to go next: "hasAddOption" for posting a first
                // ad, "is_market_place" for opening the market place.
                val intent = Intent()
                if (btnAction.text.toString()
                        .equals(getString(R.string.btn_post_your_first_ad), true)
                ) {
                    intent.putExtra("hasAddOption", true)
                } else if (btnAction.text.toString()
                        .equals(getString(R.string.btn_take_me_to_market_place), true)
                ) {
                    intent.putExtra("is_market_place", true)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
                // The progress dialog is dismissed after finish, in case a call left it showing.
                AppUtils.dismissProgressDialog(progressDialog)
            } else {
                // Retry only brings back the plan panel and the bottom buttons. No request is sent
                // until the user taps Next again.
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
                layBottom.visibility = View.VISIBLE
                title = getString(R.string.title_choose_your_plan)
                try {
                    Analytics.getInstance(this).logEvent("retry_market_purchase")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes RESULT_OK on only for requestCodeMarketPlace (3). Any other request code or
        // result is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode != 188 && requestCode == requestCodeMarketPlace) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Three paths. When AppUtils says to go home, the news feed is started. After a completed
     * payment, the result is returned. Otherwise the user is asked to confirm cancelling.
     */
    override fun onBackPressed() {
        if (AppUtils.shouldNavigateToHome(this)) {
            val intent = Intent(this, NewsFeedActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the news feed
            // becomes the only activity in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppUtils.navigateToHome(this, true)
        } else {
            if (paymentCompleted) {
                val intent = Intent()
                // Repeats the extras chosen in the btnAction listener, so leaving with back after
                // a payment gives the caller the same destination hint.
                if (btnAction.text.toString()
                        .equals(getString(R.string.btn_post_your_first_ad), true)
                ) {
                    intent.putExtra("hasAddOption", true)
                } else if (btnAction.text.toString()
                        .equals(getString(R.string.btn_take_me_to_market_place), true)
                ) {
                    intent.putExtra("is_market_place", true)
                }
                setResult(Activity.RESULT_OK, intent)
                AppUtils.closeActivity(this)
            } else {
                showCancelPaymentDialog()
            }
        }
    }

    /**
     * Confirming with "yes" still sets RESULT_OK before finishing. "No" only closes the dialog and
     * keeps the user on the plans.
     */
    private fun showCancelPaymentDialog() {
        val alertclickListener = DialogInterface.OnClickListener { alertDialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    alertDialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                DialogInterface.BUTTON_NEGATIVE -> alertDialog.dismiss()
            }
        }
        AppUtils.showConfirmationDialog(this, getString(R.string.btn_cancel),
            getString(R.string.cancel_payment_msg),
            getString(R.string.yes), getString(R.string.no), alertclickListener, true
        )
    }

    /**
     * Loads the plans vertically and reads the ids from the extras. getInt falls back to -1 when a
     * key holds no int.
     */
    private fun setupViews() {
        rvPostPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent != null && intent.hasExtra("market_place_id")) {
            marketPlaceId = intent.extras!!.getInt("market_place_id", -1)
        }
        if (intent != null && intent.hasExtra("seller_id")) {
            sellerId = intent.extras!!.getInt("seller_id", -1)
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            intent.extras!!.getBoolean("is_tournament_edit")
        }
    }

    /**
     * The !! on both ids cannot fail, because neither field is ever assigned null here. Both start
     * at -1 and are only set from getInt or optInt.
     */
    private fun fetchMarketPlacePlans() {
        progressDialog = AppUtils.showProgressDialog(this@ActivityChooseMarketPlacePlan, true)
        val call = NorviRex.apiClient.getMarketPlacePlanData(
            AppUtils.getAccessToken(this), NorviRex.getApp().getAppKey(), marketPlaceId!!,
            sellerId!!
        )
        ApiCallManager.enqueue("getMarketPlacePlanData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The progress dialog is dismissed on both branches before the response is
                // handled.
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("err $err")
                    AppUtils.showToast(this@ActivityChooseMarketPlacePlan, err.message, 1, false)
                } else {
                    AppUtils.dismissProgressDialog(progressDialog)
                    val response = baseResponse!!.jsonObject
                    Logger.d("getMarketPlacePlanData $response")
                    try {
                        // optInt returns 0 when seller_id is missing, so sellerId becomes 0 and
                        // later analytics events use the "Profile" source.
                        sellerId = response.optInt("seller_id")
                        if (NorviRex.getApp().isLoggedIn) {
                            val user: User = NorviRex.getApp().loggedInUser
                            // Stores the seller id in the saved logged-in user, so other screens
                            // see it without fetching again.
                            user.sellerId = sellerId ?: -1
                            NorviRex.getApp().saveUser(user.toJson())
                        }

                        // Without a plans_details array the method returns early. The list stays
                        // empty and no adapter is set, so Next does nothing.
                        val jsonArray = response.optJSONArray("plans_details") ?: return
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.optJSONObject(i)
                            if (jsonObject != null) {
                                val plan = Gson().fromJson(
                                    jsonObject.toString(),
                                    MarketPlacePlan::class.java
                                )
                                // Pre-selects the first plan. With three plans, only index 0
                                // starts as selected.
                                if (i == 0) {
                                    plan.isSelected = true
                                }
                                planList.add(plan)
                            }
                        }
                        // The adapter is created on the first load. Later loads reuse it and only
                        // signal that the shared planList changed.
                        if (planAdapter == null) {
                            planAdapter = MarketPlacePlanAdapter(
                                R.layout.raw_market_place_plan,
                                planList, true
                            )
                            rvPostPlans.adapter = planAdapter
                        } else {
                            planAdapter!!.notifyDataSetChanged()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Cancels the pending calls by the tags they were queued with, so their callbacks do not touch
     * this activity after it stops.
     */
    public override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getMarketPlacePlanData")
        ApiCallManager.cancelCall("activeMarketPlace")
        ApiCallManager.cancelCall("AddPaymentRequestKt")
        ApiCallManager.cancelCall("getMarketPlacePlanData")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through the same confirmation logic as the system back button.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sets the title as a span covering the whole string, then passes its text to
     * AppUtils.applyTitleFont. Without an action bar, the platform title is set.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannableString
            AppUtils.applyTitleFont(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    /**
     * Start razor pay flow
     * @param paytmRequestParams PayTmRequestParams
     */
    private fun startRazorpayCheckout(paytmRequestParams: PayTmRequestParams) {
        val activity: Activity = this
        // The amount, currency and order_id come from the server's response. The order_id ties the
        // Razorpay payment to the order the server created.
        val co = Checkout()
        try {

            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", paytmRequestParams.currency)
            options.put("amount", paytmRequestParams.amount)
            options.put("order_id", paytmRequestParams.orderId)
            val user: User = NorviRex.getApp().loggedInUser

            val preFill = JSONObject()
            // An empty email is sent as an empty string, so the prefill always contains the key.
            preFill.put(
                "email",
                if (AppUtils.isEmptyString(user.email)) "" else user.email
            )
            preFill.put("contact", user.mobile)

            options.put("prefill", preFill)
            // Opens the Razorpay screen. The result comes back through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options)
        } catch (e: Exception) {
            // If building the options or opening checkout fails, a toast is shown and no payment
            // status is sent to the server.
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    private fun startPaytmCheckout(paytmRequestParams: PayTmRequestParams) {
        // Only an explicit isProduction of 0 selects staging. Null, 1 or any other value selects
        // production.
        paytmService = if (paytmRequestParams.isProduction != null && paytmRequestParams.isProduction == 0) {
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        } else {
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        }
        // Every value comes from the server response, including the checksum, so these keys just
        // pass them on to Paytm unchanged.
        val paramMap = HashMap<String, String?>()
        paramMap["MID"] = paytmRequestParams.mid
        paramMap["ORDER_ID"] = paytmRequestParams.orderId
        paramMap["CUST_ID"] = paytmRequestParams.customerId
        paramMap["CHANNEL_ID"] = paytmRequestParams.channelId
        paramMap["TXN_AMOUNT"] = paytmRequestParams.amount
        paramMap["WEBSITE"] = paytmRequestParams.website
        paramMap["CALLBACK_URL"] = paytmRequestParams.callbackUrl
        paramMap["CHECKSUMHASH"] = paytmRequestParams.checksum
        paramMap["INDUSTRY_TYPE_ID"] = paytmRequestParams.industryTypeId

        val Order = com.paytm.pgsdk.PaytmOrder(paramMap)

        // The second argument is passed as null. The activity itself is the transaction callback,
        // so results arrive in the PaytmPaymentTransactionCallback overrides below.
        paytmService!!.initialize(Order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)

    }

    /**
     * paymentId here is the gateway chosen in the dialog (1 for Paytm, 2 for Razorpay), not a
     * transaction id. The server's answer decides which checkout starts.
     */
    private fun addMarketPlacePayment(paymentId: Int?, planId: Int?, amount: String?) {

        val params = JsonObject()
        params.addProperty("plan_id", planId)
        params.addProperty("payment_id", paymentId)
        params.addProperty("market_place_id", marketPlaceId)
        params.addProperty("amount", amount)
        params.addProperty("seller_id", sellerId)

        val call = NorviRex.apiClient.addMarketPlacePayment(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().getAppKey(), params
        )
        ApiCallManager.enqueue("AddPaymentRequestKt", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.showToast(applicationContext, err.message, 1, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {

                    // The data payload is cast to a Gson object and mapped onto
                    // PayTmRequestParams. These values are kept for the checkout and for the later
                    // status update.
                    val response = baseResponse!!.data as JsonObject
                    Logger.d("AddPaymentRequestKt $response")
                    try {
                        payTmRequestParams =
                            Gson().fromJson(response.toString(), PayTmRequestParams::class.java)
                        // Gateway 1 starts Paytm and 2 starts Razorpay. Any other id stores the
                        // parameters but starts no checkout.
                        if (paymentId != null && paymentId == 1) {
                            startPaytmCheckout(payTmRequestParams!!)
                        } else if (paymentId != null && paymentId == 2) {
                            startRazorpayCheckout(payTmRequestParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        }
        )
    }

    /**
     * Razorpay success. p0 is the payment id, which is added as TXNID next to STATUS. The result
     * is sent as a JSON object instead of a bundle.
     */
    override fun onPaymentSuccess(p0: String?, p1: PaymentData) {
        Logger.d("success $p0")
        Logger.d("success data ${p1.data}")

        // The SDK's JSON text is parsed into a Gson tree, so properties can be added before the
        // object goes into the update request.
        val jsonElement: JsonElement = JsonParser().parse(p1.data.toString())
        val jsonObject = jsonElement as JsonObject
        jsonObject.addProperty("STATUS", "TXN_SUCCESS")
        jsonObject.addProperty("TXNID", p0)
        updatePaymentStatus("TXN_SUCCESS", null, jsonObject, false)
    }

    /**
     * Razorpay failure. It is reported with an empty TXNID and status TXN_FAILURE. The UI then
     * shows the generic failure message, not the SDK's text.
     */
    override fun onPaymentError(p0: Int, p1: String?, p2: PaymentData) {
        Logger.d("int $p0  Strig $p1")
        Logger.d("Error data ${p2.data}")

        val jsonElement: JsonElement = JsonParser().parse(p2.data.toString())
        val jsonObject = jsonElement as JsonObject
        jsonObject.addProperty("STATUS", "TXN_FAILURE")
        jsonObject.addProperty("TXNID", "")

        updatePaymentStatus("TXN_FAILURE", null, jsonObject, false)
    }

    /**
     * This and the next three Paytm errors only show the failure panel on the device. Nothing is
     * sent to the server and paymentCompleted stays false.
     */
    override fun networkNotAvailable() {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    override fun clientAuthenticationFailed(inErrorMessage: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    override fun someUIErrorOccurred(inErrorMessage: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String?, inFailingUrl: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    /**
     * A null bundle is turned into an empty JSON object. When the server answers, the bundle is
     * null, so no panel is shown, but paymentCompleted still becomes true.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        updatePaymentStatus("BACK_PRESSED", null, null, true)
    }

    /**
     * Sent with an empty status. The result is then decided by the bundle's RESPCODE, not by the
     * status.
     */
    override fun onTransactionCancel(p0: String?, p1: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        updatePaymentStatus("", p1, null, true)
    }

    /**
     * Paytm's final response bundle. Its RESPCODE decides success once the server has recorded it.
     */
    override fun onTransactionResponse(response: Bundle?) {
        updatePaymentStatus("", response, null, true)
    }

    /**
     * Hides the plan list and shows the status panel. The button label set here later drives the
     * btnAction listener and onBackPressed.
     */
    private fun showPaymentStatus(success: Boolean, title: String, message: String) {
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = title
        this@ActivityChooseMarketPlacePlan.title = title
        tvMessage.text = message
        if (success) {
            AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_sucess.png"
                , ivPaymentStatus, false, false, -1, false, null,
                "", ""
            )
            // A marketPlaceId of -1 leads to "post your first ad". Any other id leads to "take me
            // to market place".
            if (marketPlaceId != null && marketPlaceId == -1) {
                btnAction.text = getString(R.string.btn_post_your_first_ad)
            } else {
                btnAction.text = getString(R.string.btn_take_me_to_market_place)
            }

            try {
                Analytics.getInstance(this).logEvent(
                    "market_purchase_successful",
                    *arrayOf("planAmount", payTmRequestParams?.amount)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_error.png"
                , ivPaymentStatus, false, false, -1, false, null,
                "", ""
            )
            // This label is neither success label, so tapping the button takes the retry branch of
            // the btnAction listener.
            btnAction.text = getString(R.string.retry_payment)

            try {
                Analytics.getInstance(this).logEvent(
                    "market_plan_cancel",
                    *arrayOf("planAmount", payTmRequestParams?.amount)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each value is stored as its toString text. For example, an Int 1 becomes "1" and a null
     * value becomes "null".
     */
    private fun convertBundleToJson(extras: Bundle?): JsonObject {
        if (extras == null) {
            return JsonObject()
        }
        val json = JsonObject()
        val keys = extras.keySet()
        for (key in keys) {
            extras.get(key)
            try {
                json.addProperty(key, extras.get(key).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }

    /**
     * fromBundle picks the source of the gateway payload: a converted Paytm bundle, or the JSON
     * object built from Razorpay data. It is sent with the order details and today's date.
     */
    private fun updatePaymentStatus(
        status: String,
        bundle: Bundle?,
        jsonObject: JsonObject?,
        fromBundle: Boolean
    ) {
        var request: JsonObject? = null
        request = if (fromBundle) {
            convertBundleToJson(bundle)
        } else {
            jsonObject
        }

        val updateRequest = UpdatePaymentRequestKt(
            payTmRequestParams!!.customerId,
            payTmRequestParams!!.orderId,
            0, payTmRequestParams!!.checksum,
            request, status,
            sellerId.toString(), marketPlaceId.toString(), AppUtils.formatCurrentDate("yyyy-MM-dd")
        )

        val call =
            NorviRex.apiClient.updateMarketPlacePaymentStatus(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAppKey(), updateRequest
            )
        // The progress dialog is shown only after the request is built. If payTmRequestParams is
        // null, the !! above throws before any dialog appears.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("updatePaymentRequest", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.showToast(applicationContext, err.message, 1, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("updatePaymentRequest $baseResponse")
                    val response = baseResponse!!.jsonObject
                    if (fromBundle) {
                        if (bundle != null) {
                            // RESPCODE "01" is compared ignoring case. Any other code is a
                            // failure, and a missing key becomes "null", which shows RESPMSG's
                            // text or "null".
                            if (bundle.get("RESPCODE").toString().equals("01", true)) {
                                val title = getString(R.string.payment_successful)
                                val message = response.optString("message")
                                showPaymentStatus(true, title, message)
                            } else {
                                val title = getString(R.string.payment_fail)
                                val message = bundle.get("RESPMSG").toString()
                                showPaymentStatus(false, title, message)
                            }
                        }
                    } else {
                        // For Razorpay the status passed in decides the result. The server's
                        // message is shown only on success.
                        if (status.equals("TXN_SUCCESS", true)) {
                            val title = getString(R.string.payment_successful)
                            val message = response.optString("message")
                            showPaymentStatus(true, title, message)
                        } else {
                            val title = getString(R.string.payment_fail)
                            val message = getString(R.string.payment_fail_msg)
                            showPaymentStatus(false, title, message)
                        }
                    }
                    // Set after any error-free server response, including recorded failures. From
                    // then on back returns a result instead of confirming.
                    paymentCompleted = true
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }


    /**
     * On payment select
     * @param selectedGateway  selected gateway (1 for paytm)
     * @param planId  selected plan id
     * @param amount  nullable plan amount
     */
    fun onPaymentSelect(
        selectedGateway: Int?,
        planId: Int,
        amount: String?,
        extra1: Int?,
        extra2: Int?
    ) {
        // Analytics labels gateway 1 as "paytm" and every other value, null included, as
        // "razorpay". addMarketPlacePayment still starts Razorpay only for 2.
        Logger.d("paymentId $selectedGateway")
        try {
            Analytics.getInstance(this@ActivityChooseMarketPlacePlan)
                .logEvent(
                    "market_plan_payment_gateway_selection", "selectedGateway",
                    if (selectedGateway != null && selectedGateway == 1) "paytm" else "razorpay"
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addMarketPlacePayment(selectedGateway, planId, amount)

    }


    /**
     * On plan selected
     * @param position Int?
     */
    fun onPlanSelected(position: Int?) {
        // A null position, as passed when no adapter exists yet, is ignored.
        if (position == null) {
            return
        }

        val plan = planAdapter!!.data[position]

        // Plan id 0 needs no payment and goes straight to activation. Every other plan, including
        // one with a null id, opens the payment dialog.
        if (plan.planId != null && plan.planId == 0) {
            activateMarketPlace(marketPlaceId)
        } else {
            val pSelectionDialog = PaymentSelectionDialog.create()
            pSelectionDialog.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
            val args = Bundle()
            // The dialog gets the whole plan as a parcelable under "extra_plan".
            args.putParcelable("extra_plan", plan)
            pSelectionDialog.arguments = args
            pSelectionDialog.isCancelable = true
            val fm = supportFragmentManager
            pSelectionDialog.show(fm, "fragment_alert")
        }
    }

    /**
     * Activates the market place on the server and returns RESULT_OK. A null id does nothing,
     * while -1 is sent as it is.
     */
    private fun activateMarketPlace(marketPlaceId: Int?) {
        if (marketPlaceId == null) {
            return
        }

        val call =
            NorviRex.apiClient.activeMarketPlace(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAppKey(), marketPlaceId,
                1, AppUtils.formatCurrentDate("yyyy-MM-dd")
            )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("activeMarketPlace", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    // A server error appears as a bottom snackbar for 3000 ms, and the user stays
                    // on the plan list.
                    AppUtils.showSnackbar(
                        this@ActivityChooseMarketPlacePlan,
                        com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, err.message, "", 1, true, "",
                        null, "", null
                    )
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("activeMarketPlace ${baseResponse!!.data}")
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }
}
