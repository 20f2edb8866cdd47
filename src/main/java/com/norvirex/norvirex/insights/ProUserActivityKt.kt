/*
 * Shows the signed-in user's paid plan, its activation and expiry dates, a match-insights offer
 * and the registered devices, all taken from one server response, and lets the user remove a
 * device or open related screens. onCreate sets up the toolbar and listeners through setupViews,
 * then calls loadUserPaymentDetails, either at once or from the retry action of the no-internet
 * layout. Removing a device goes from the row button to confirmRemoveDevice and then
 * callRemoveDevice, which replaces the devices list and rebuilds the adapter from the server's
 * reply. The devices field is shared by both response handlers and the row click listener, and
 * progressDialog holds whichever progress dialog was shown last.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener

import com.norvirex.android.util.AppUtils
import app.core.main.insights.DeviceAdapter
import app.insights.fragment.DevicesDialogFragment
import com.orhanobut.logger.Logger

import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Devices.Device
import com.norvirex.norvirex.model.PaymentDetails
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import org.json.JSONException

import retrofit2.Call

class ProUserActivityKt : BaseActivity() {
    /**
     * Reassigned by each request before it is enqueued; each response handler hides whatever
     * dialog this holds at that moment.
     */
    var progressDialog: Dialog? = null
    var paymentDetails: PaymentDetails? = null
    /**
     * Null until the first successful details response. The row click listener indexes this list
     * by adapter position, so it must be the same list the current DeviceAdapter was built with.
     */
    var devices: MutableList<Device>? = null
    var deviceAdapter:DeviceAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is registered before any layout or network work runs.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_pro_user)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The non-null assertion depends on setSupportActionBar above having installed the
        // toolbar; taps on the up arrow are handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Runs before the first load so the RecyclerView already has its layout manager and touch
        // listener when a response attaches an adapter.
        setupViews()
        if (!AppUtils.isNetworkAvailable(this)) {
            // When offline, the no-internet layout is shown instead of requesting, and its click
            // listener retries the same load.
            showNoInternetLayout(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.container,
                View.OnClickListener { loadUserPaymentDetails() })
        } else {
            loadUserPaymentDetails()
        }
    }

    private fun loadUserPaymentDetails() {
        val requestUserPaymentDetails: Call<JsonObject> =
            NorviRex.apiClient.getUserPaymentDetails(
                AppUtils.getCurrentAuthToken(
                    this
                ),
                NorviRex.getApp().accessToken,
                NorviRex.getApp().currentUser.userId
            )

        // The dialog is shown before enqueueing and hidden on both the error path and the success
        // path of the callback.
        progressDialog = AppUtils.showProgressDialog(this, true)
        // This tag is the one onStop cancels, so leaving the screen drops a pending details
        // request.
        ApiCallManager.enqueue("getUserPaymentDetails", requestUserPaymentDetails, object :
            CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, resp: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    // On error, the plan container and bottom bar are hidden, so the screen shows
                    // only the message.
                    findViewById<RelativeLayout>(R.id.container).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.INVISIBLE
                    AppUtils.showMessage(applicationContext, error.getMessage(), 1, false)
                    AppUtils.hideProgressDialog(progressDialog)
                    return
                }

                // The response data must be a JsonObject; it is serialized back to a string and
                // then mapped into PaymentDetails by Gson.
                val payment = (resp!!.data as JsonObject)
                Logger.d("getUserPaymentDetails $payment")
                try {
                    paymentDetails =
                        Gson().fromJson(payment.toString(), PaymentDetails::class.java)
                    devices = paymentDetails!!.getDevices()
                    // The price is appended to the rupees string resource, and the period below
                    // gets a leading slash after the plan name.
                    findViewById<TextView>(R.id.tvProCardPrice).text = getString(R.string.rupees)+paymentDetails!!.price
                    findViewById<TextView>(R.id.tvProCardPeriod).text = "/"+paymentDetails!!.planName
                    findViewById<TextView>(R.id.tvProCardDescription).text = paymentDetails!!.planDescription
                    findViewById<TextView>(R.id.tvDeviceNote).text = "*"+paymentDetails!!.title.toString()
                    // Server timestamps in year-month-day with a T and a time part are reformatted
                    // to day/month/year; the time is dropped.
                    findViewById<TextView>(R.id.tvActivatedDate).text = AppUtils.getFormattedDateTimeFromLocale(paymentDetails!!.planActivatedDate
                        , "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                    findViewById<TextView>(R.id.tvExpiryDate).text = AppUtils.getFormattedDateTimeFromLocale(paymentDetails!!.planExpiryDate
                        , "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                    // Only a value of 1 shows the renew card; any other value hides it. Both
                    // branches hide the match-insights card and the other-plan text.
                    if(paymentDetails!!.isRenew()==1){
                        findViewById<CardView>(R.id.cardRenew).visibility= View.VISIBLE
                        findViewById<CardView>(R.id.cardMatchInsights).visibility= View.GONE
                        findViewById<TextView>(R.id.tvOtherPlan).visibility = View.GONE
                    }else{
                        findViewById<CardView>(R.id.cardRenew).visibility= View.GONE
                        findViewById<CardView>(R.id.cardMatchInsights).visibility= View.GONE
                        findViewById<TextView>(R.id.tvOtherPlan).visibility = View.GONE
                    }

                    // A match-insights plan must be present in the response, or this assertion
                    // throws.
                    val matchPlan = paymentDetails!!.getMatchInsightsPlan()!!
                    // Html.fromHtml lets the server send markup in these four texts; the two
                    // button labels below are set as plain text.
                    findViewById<TextView>(R.id.tvMatchCardTitle).text = Html.fromHtml(matchPlan.title)
                    findViewById<TextView>(R.id.tvMatchCardPrice).text = Html.fromHtml(matchPlan.price)
                    findViewById<TextView>(R.id.tvMatchCardPeriod).text = Html.fromHtml(matchPlan.period)
                    findViewById<TextView>(R.id.tvMatchCardDescription).text = Html.fromHtml(matchPlan.description)
                    findViewById<Button>(R.id.btnGoToMyMatches).text = matchPlan.buttonText1
                    findViewById<Button>(R.id.btnPastOrders).text = matchPlan.buttonText2
                    // The content is made visible only after every field above has been filled.
                    findViewById<RelativeLayout>(R.id.container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An adapter is attached only when at least one device came back; with an empty
                // list the RecyclerView keeps no adapter.
                if(!devices!!.isEmpty()){
                    deviceAdapter = DeviceAdapter(R.layout.raw_pro_device, devices!!, this@ProUserActivityKt)
                    findViewById<RecyclerView>(R.id.rvDevices).adapter = deviceAdapter
                }
                AppUtils.hideProgressDialog(progressDialog)
            }
        })
    }

    private fun setupViews(){
        findViewById<RecyclerView>(R.id.rvDevices).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        // Caches the total scroll range on the first callback. The bar is fully collapsed when the
        // offset equals minus that range, for example range 300 and offset -300 sum to 0, and then
        // the title and its typeface are set. Any other offset blanks the title once, while
        // isExpanded is still true, and then clears that flag.
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(  object : AppBarLayout.OnOffsetChangedListener {
            private var scrollRange = -1
            private var isExpanded = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = getString(R.string.norvirex_pro)
                    // The typeface is loaded from assets again on every callback that reports the
                    // collapsed state.
                    val tf = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(tf)
                    isExpanded = true
                } else if (isExpanded) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                    isExpanded = false
                }
            }
        })
        // The title starts blank so nothing shows until the first collapse.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "

        findViewById<LinearLayout>(R.id.btnMyInsights).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val user = NorviRex.getApp().currentUser
                // Insights open only for a present user whose isValidDevice is 1; otherwise the
                // devices dialog is shown.
                if(user != null && user.isValidDevice == 1){
                    val intent = Intent(this@ProUserActivityKt, PlayerInsighsActivity::class.java)
                    // Passes GoProActivityKt's simple class name as the origin tag, with the
                    // user's id as the player id.
                    intent.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                    intent.putExtra("playerId", user.userId)
                    startActivity(intent)
                    AppUtils.applyScreenTransition(this@ProUserActivityKt, true)
                }else{
                    // The dialog fragment is shown only while the activity is not finishing.
                    if (!isFinishing) {
                        val ft = supportFragmentManager
                        val newFragment = DevicesDialogFragment.newInstance()
                        // 1 = no title style
                        newFragment.setStyle(1, 0)
                        newFragment.isCancelable = true
                        newFragment.show(ft, "fragment_alert")
                    }
                }
            }

        })

        findViewById<Button>(R.id.btnHistory).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ProUserActivityKt, InsightsHistoryActivityKt::class.java)
                startActivity(intent)
                AppUtils.applyScreenTransition(this@ProUserActivityKt, true)
            }

        })

        // Only the remove button inside a row acts; the row position selects the device in
        // devices, so that list must still match the adapter's rows.
        findViewById<RecyclerView>(R.id.rvDevices).addOnItemTouchListener(object: SimpleClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view!!.id == R.id.btnRemove) {
                    val trackId =  devices!![position].trackerId
                    // The tracker id must be non-null for the confirmation to open.
                    confirmRemoveDevice(trackId!!)
                }
            }
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

        })

        findViewById<Button>(R.id.btnRenew).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ProUserActivityKt, GoProActivityKt::class.java)
                startActivity(intent)
                AppUtils.applyScreenTransition(this@ProUserActivityKt, true)
            }

        })

        findViewById<Button>(R.id.btnGoToMyMatches).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ProUserActivityKt, MatchesActivity::class.java)
                startActivity(intent)
                AppUtils.applyScreenTransition(this@ProUserActivityKt, true)
            }

        })
    }

    /**
     * Shows a yes/no alert whose positive button dismisses it and starts the removal request, and
     * whose negative button only dismisses it.
     */
    fun confirmRemoveDevice(trackerId: Int){
        val mMessageClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        callRemoveDevice(trackerId)
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }
                }
            }
        AppUtils.alertDialogBox(
            this@ProUserActivityKt,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "YES",
            "NO",
            mMessageClickListener,
            true
        )
    }
    /**
     * Sends the tracker id to the remove endpoint, and its reply carries the updated payment
     * details, including the remaining devices.
     */
    private fun callRemoveDevice(trackerId: Int){
        val request = NorviRex.apiClient.removeRegisteredDevice(
            AppUtils.getCurrentAuthToken(
                this
            ),
            NorviRex.getApp().accessToken,
            trackerId
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("removeRegisteredDevice", request, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, resp: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showMessage(applicationContext, error.getMessage(), 1, false)
                    AppUtils.hideProgressDialog(progressDialog)
                    return
                }

                val payment = (resp!!.data as JsonObject)
                Logger.d("getUserPaymentDetails $payment")
                try {
                    // This local value shadows the field, so the paymentDetails field keeps the
                    // data from the first load.
                    val paymentDetails = Gson().fromJson(payment.toString(), PaymentDetails::class.java)
                    // The devices field is replaced with the server's remaining devices, which the
                    // row listener indexes from then on.
                    devices = paymentDetails!!.devices
                    val user = NorviRex.getApp().currentUser
                    // After a removal the user is marked with isValidDevice 1 and saved, so the
                    // next My Insights tap opens insights instead of the devices dialog.
                    user.isValidDevice = 1
                    NorviRex.getApp().saveUser(user.toJson())
                    AppUtils.showMessage(applicationContext, getString(R.string.device_remove_successfully), 2, false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Unlike the load path, the adapter is rebuilt here even when the list is empty,
                // clearing the removed row from view.
                deviceAdapter = DeviceAdapter(R.layout.raw_pro_device, devices!!, this@ProUserActivityKt)
                findViewById<RecyclerView>(R.id.rvDevices).adapter = deviceAdapter
                AppUtils.hideProgressDialog(progressDialog)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item!!.itemId

        // The up arrow runs the app's back navigation, and super is still called for every item.
        if (id == android.R.id.home) {
            AppUtils.screenBackNavigation(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Only the details request is cancelled by its tag here; a pending removal request is not
        // cancelled.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        super.onStop()
    }
}
