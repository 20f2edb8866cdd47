/*
 * Lets the user pick a pricing plan and a payment type, then reports how the payment transaction
 * ended. On creation it sets up two lists and fetches the plans. Gson parses the response into
 * pricingPlans and paymentTypes, and each list feeds its own adapter. Payment SDK callbacks either
 * show a failure panel at once or go through updatePaymentStatus, which posts the transaction
 * bundle to the server and then shows success or failure. The paymentSuccessful flag, set only
 * after a server-acknowledged success, decides whether leaving the screen returns RESULT_OK, and
 * onStop cancels pending calls by tag.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import lib.app.main.insights.PricingPlanAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentType
import com.norvirex.norvirex.model.PricingPlan
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_insights_plans.*

import org.json.JSONException

import retrofit2.Call

class InsightPaymentActivity : BaseActivity(), PaytmPaymentTransactionCallback {

    /**
     * Shared by both requests: each call replaces it with a new progress dialog and dismisses it
     * in both its error and success paths.
     */
    var progressDialog: Dialog? = null
    var plansAdapter: PricingPlanAdapter? = null
    var paymentTypesAdapter: PaymentTypesAdapterKt? = null
    var pricingPlanPayment: InsightPricingPlanPaymentKt? = null
    private var payTmRequestParams: PayTmRequestParams? = null
    var pricingPlans: MutableList<PricingPlan>? = null
    var paymentTypes: MutableList<PaymentType>? = null
    /**
     * Set only after the server accepts an update whose RESPCODE is 01; the home button and back
     * press read it to return RESULT_OK.
     */
    var paymentSuccessful = false
    /**
     * Matched in onActivityResult; only a result with this code and RESULT_OK closes the screen.
     */
    private val requestCode = 561

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_insights_plans)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Stumpline Pro"
        setupViews()
        fetchPricingPlans()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home finishes the screen, first marking the result OK if a payment went through; the
        // info item opens a dialog with the pro description.
        when (item!!.itemId) {
            android.R.id.home -> {
                if (paymentSuccessful) {
                    setResult(Activity.RESULT_OK)
                }
                AppUtils.finishActivity(this)
            }
            R.id.action_info -> {
                showInfoDialog(getString(R.string.norvirex_pro), getString(R.string.add_round_info))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun fetchPricingPlans() {
        val call: Call<JsonObject> = NorviRex.apiClient.getPricingPlans(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken
        )
        // Shown after the call is built and before it is enqueued; both branches of the callback
        // dismiss it.
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getPricingPlans", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // The response body is read as a JSON object that Gson maps onto
                // InsightPricingPlanPaymentKt, whose two lists become the adapters' data.
                val objResponse = response!!.data as JsonObject
                Logger.d("getPricingPlans $objResponse")
                try {
                    val gson = Gson()
                    pricingPlanPayment = gson.fromJson(
                        objResponse.toString(), InsightPricingPlanPaymentKt::class.java
                    )
                    pricingPlans = pricingPlanPayment!!.pricingPlan
                    paymentTypes = pricingPlanPayment!!.paymentType
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // An empty list leaves its RecyclerView without an adapter, so that list stays
                // blank.
                if (pricingPlans!!.isNotEmpty()) {
                    plansAdapter = PricingPlanAdapter(
                        R.layout.raw_insights_plan,
                        pricingPlans!!,
                        this@InsightPaymentActivity
                    )
                    rvPlans.adapter = plansAdapter
                }
                if (paymentTypes!!.isNotEmpty()) {
                    paymentTypesAdapter = PaymentTypesAdapterKt(
                        R.layout.raw_payment_pg,
                        paymentTypes!!,
                        this@InsightPaymentActivity
                    )
                    rvPayment.adapter = paymentTypesAdapter
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    fun setupViews() {
        // Plans scroll horizontally and payment types vertically.
        rvPlans.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvPayment.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Taps are forwarded by position to each adapter's own click handling for plans and
        // payment types.
        rvPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                plansAdapter!!.onPlanClick(position)
            }
        })
        rvPayment.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                paymentTypesAdapter!!.onPaymentTypeClick(position)
            }
        })
        // The pay button is given a listener that does nothing.
        btnPayNow.setOnClickListener(NoOpClickListener)
        // The label set by displayPaymentStatus picks the action: after success it reads
        // my_insights and closes with RESULT_OK; after failure it hides the status panel and shows
        // the payment list again for a retry.
        btnAction.setOnClickListener(View.OnClickListener {
            if (btnAction.text.toString()
                    .equals(getString(R.string.my_insights), ignoreCase = true)
            ) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
            }
        })
        tvTermAndCondition.setOnClickListener(View.OnClickListener {
            openUrl(
                "https://stumpline.example" + getString(R.string.term_of_service_url)
            )
        })
    }

    /**
     * Uses the shared listener, so only the OK button reacts by dismissing the dialog; an empty
     * string is passed as the other button label.
     */
    fun showInfoDialog(title: String?, message: String?) {
        AppUtils.showAlertDialog(
            this, title, message, "OK", "",
            DismissDialogListener, true
        )
    }

    /**
     * A back-press cancellation is reported to the server with status BACK_PRESSED and no response
     * bundle, so no status panel follows.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        updatePaymentStatus("BACK_PRESSED", null)
    }

    /**
     * Transaction responses and cancellations both go to the server with an empty status string.
     */
    override fun onTransactionResponse(inResponse: Bundle?) {
        updatePaymentStatus("", inResponse)
    }

    /**
     * This failure and the three callbacks below it skip the server and show the generic failure
     * panel at once; the SDK's error details are not displayed.
     */
    override fun onErrorLoadingWebPage(errorCode: Int, errorMessage: String?, details: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        displayPaymentStatus(false, title, message)
    }

    override fun onTransactionCancel(errorMessage: String?, inResponse: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        updatePaymentStatus("", inResponse)
    }

    override fun clientAuthenticationFailed(errorMessage: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        displayPaymentStatus(false, title, message)
    }

    override fun someUIErrorOccurred(errorMessage: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        displayPaymentStatus(false, title, message)
    }

    override fun networkNotAvailable() {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        displayPaymentStatus(false, title, message)
    }

    // Sends the transaction result to the server, then shows the payment status
    private fun updatePaymentStatus(s: String, inResponse: Bundle?) {
        val inResponseJson = bundleToJson(inResponse)
        // Customer, order and checksum come from payTmRequestParams, together with the converted
        // response bundle and the status string s.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmRequestParams!!.customerId, payTmRequestParams!!.orderId, 0,
            payTmRequestParams!!.checksum, inResponseJson, s, -1, -1
        )
        val call: Call<JsonObject> = NorviRex.apiClient.updatePaymentStatus(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken, updatePaymentRequest
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("updatePaymentRequest", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // On a server error only a toast is shown; the panels stay as they were and
                    // paymentSuccessful is unchanged.
                    if (error != null) {
                        Logger.d("err $error")
                        AppUtils.showToast(applicationContext, error.message, 1, false)
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }
                    var title: String?
                    var message: String?
                    if (inResponse != null) {
                        // RESPCODE is compared as text, so a missing key reads as null and falls
                        // to the failure branch. For example, 01 marks success, while any other
                        // code shows RESPMSG as the failure message.
                        if (inResponse.get("RESPCODE").toString().equals("01", ignoreCase = true)) {
                            paymentSuccessful = true
                            title = getString(R.string.payment_successful)
                            message = getString(R.string.payment_successful_msg)
                            displayPaymentStatus(
                                true,
                                title,
                                message
                            )
                            // The stored current user gets its pro and valid-device flags set to 1
                            // and is then saved back as JSON.
                            NorviRex.getApp().setCurrentUser(NorviRex.getApp().currentUser!!.apply {
                                setIsPro(1)
                                setIsValidDevice(1)
                            }.toJson())
                        } else {
                            title = getString(R.string.payment_fail)
                            message = inResponse.get("RESPMSG").toString()
                            displayPaymentStatus(
                                false,
                                title,
                                message
                            )
                        }
                    }
                    AppUtils.dismissProgress(progressDialog)
                }
            })
    }

    /**
     * Converts each bundle entry to a string property. For example, a bundle with RESPCODE "01"
     * and an int amount 5 gives {"RESPCODE":"01","amount":"5"}. A null value becomes the text
     * null, and a null bundle becomes an empty object.
     */
    fun bundleToJson(data: Bundle?): JsonObject {
        if (data == null) {
            return JsonObject()
        }
        val json = JsonObject()
        for (key in data.keySet()) {
            val value = data.get(key)
            try {
                json.addProperty(key, data.get(key).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }

    /**
     * Swaps the payment list for the status panel and sets the icon and the action-button label,
     * which btnAction's click handler later reads to decide between closing and retrying.
     */
    private fun displayPaymentStatus(isSuccess: Boolean, title: String, message: String) {
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        tvTitlePayment.text = title
        tvMessage.text = message
        if (isSuccess) {
            ivPaymentStatus.setImageResource(R.drawable.payment_successful)
            btnAction.text = getString(R.string.my_insights)
        } else {
            ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
            btnAction.text = getString(R.string.retry_payment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The parameter shadows the field, so this.requestCode is needed to compare
                // against the stored code.
                this.requestCode -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
    /**
     * Mirrors the home button: RESULT_OK is set only if a payment succeeded.
     */
    override fun onBackPressed() {
        if (paymentSuccessful) {
            setResult(Activity.RESULT_OK)
        }
        AppUtils.finishActivity(this)
    }

    /**
     * Cancels pending calls by the tags they were enqueued with before the activity stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getPricingPlans")
        ApiCallManager.cancelCall("AddPaymentRequestKt")
        ApiCallManager.cancelCall("updatePaymentRequest")
        super.onStop()
    }

}
