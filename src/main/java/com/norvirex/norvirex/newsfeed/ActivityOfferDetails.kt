/*
 * Shows one offer's details behind a scratch-off layer and marks the offer redeemed once enough of
 * the layer is scratched. onCreate builds the layout, then initScratchController reads the offer
 * id from the intent, starts the coupon-details request and configures the scratch controller. The
 * response fills offerModel, and bindOfferViews shows or hides views from it. When the scratched
 * share passes the threshold, the completion callback may show the visit button, then calls
 * redeemOffer and launchConfetti if an offer has loaded. Lifecycle methods forward pause, resume
 * and destroy to the controller, and onStop cancels both requests by their tags.
 */
package com.norvirex.norvirex.newsfeed

import androidx.core.content.res.ResourcesCompat

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.ClipboardManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.jackpocket.scratchoff.ScratchoffController
import com.jackpocket.scratchoff.views.ScratchableLayoutDrawer
import com.norvirex.android.util.AppUtils
import com.orhanobut.logger.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OfferModel

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_offer_details.*

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ActivityOfferDetails : BaseActivity(), ScratchableLayoutDrawer.ScratchValueChangedListener, View.OnTouchListener {
    /**
     * Assigned in initScratchController during onCreate; onPause, onResume and onDestroy
     * dereference it, so they rely on onCreate having finished that call.
     */
    private lateinit var scratchController: ScratchoffController
    /**
     * Stays null until the details response parses, and setOfferModel can replace it without
     * rebinding views.
     */
    private var offerModel: OfferModel? = null
    /**
     * Both requests assign this field, so it always refers to the dialog opened most recently.
     */
    private var progressDialog: Dialog? = null
    /**
     * Keeps -1 when the intent has no thirdPartyOfferId extra, and the details request is then
     * sent with -1.
     */
    private var offerId: Int? = -1

    /**
     * Intermediate scratch progress is ignored; only the completion callback set in
     * initScratchController reacts to scratching.
     */
    override fun onScratchPercentChanged(d: Double) {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_offer_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        // Assigning title goes through the overridden setTitle below, which applies the custom
        // font.
        title = getString(R.string.title_offer_details)
        // Must run after setContentView, because it looks up scratchView and scratchViewBehind in
        // the inflated layout.
        initScratchController()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        btnVisit.setOnClickListener {
            openUrl(offerModel?.couponUrl)
        }

        // Copies whatever text tvOfferCode currently shows. Below API 11 it uses the older text
        // clipboard without a toast; otherwise it stores a plain-text clip labelled "Copied" and
        // shows a toast.
        lnrOfferCode.setOnClickListener {
            try {
                if (Build.VERSION.SDK_INT < 11) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.text = tvOfferCode.text
                } else {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText("Copied", tvOfferCode.text)
                    clipboard.setPrimaryClip(clip)
                    AppUtils.showToast(this@ActivityOfferDetails, "Copied", 2, false)
                }
            } catch (e: Exception) {
                // Copy failures are ignored.
            }
        }
    }

    public override fun onDestroy() {
        scratchController.onDestroy()
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        scratchController.onPause()
        // Pairs with addTouchObserver in onResume, so this activity is registered as a touch
        // observer only while resumed.
        scratchController.removeTouchObservers()
    }

    public override fun onResume() {
        super.onResume()
        scratchController.onResume()
        scratchController.addTouchObserver(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item!!.itemId
        // The up arrow goes through onBackPressed so that the back transition also plays. The item
        // still falls through to super.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the device id, access token and offerId under the tag "getCouponDetails", which onStop
     * uses to cancel it. An error shows its message in a toast. On success the JSON body becomes
     * offerModel and is bound to the views. Any parse or bind exception is only printed, and the
     * dialog is dismissed in either case.
     */
    fun fetchCouponDetails() {
        val apiCall = NorviRex.apiClient.getCouponDetails(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), offerId!!)
        progressDialog = AppUtils.showProgress(this@ActivityOfferDetails, true)
        ApiCallManager.enqueue("getCouponDetails", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(errRes: ErrorResponse?, ApiRes: BaseResponse?) {
                if (errRes != null) {
                    Logger.d("err $errRes")
                    AppUtils.showToast(this@ActivityOfferDetails, errRes.message, 1, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    try {
                        Logger.d("getCouponDetails " + ApiRes!!.data.toString())
                        offerModel = OfferModel(ApiRes.jsonObject)
                        bindOfferViews()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    fun initScratchController() {
        // The extra is read only when present, so offerId otherwise keeps its initial -1.
        if (intent != null && intent.hasExtra("thirdPartyOfferId")) {
            offerId = intent.extras!!.getInt("thirdPartyOfferId")
        }
        fetchCouponDetails()
        scratchController = ScratchoffController(this)
        // With 0.7, the completion callback fires once 70% of the layer is scratched, and the
        // layer is then cleared.
        scratchController.setThresholdPercent(0.7)
        scratchController.setClearOnThresholdReached(true)
        scratchController.setTouchRadiusDip(this, 25)
        scratchController.setCompletionCallback(Runnable {
            // The visit button appears only when both the merchant name and the coupon URL are
            // non-empty.
            if (!AppUtils.isEmptyString(offerModel?.merchantName) && !AppUtils.isEmptyString(offerModel?.couponUrl))
                btnVisit.visibility = View.VISIBLE
            // If details have not loaded yet, scratching through neither redeems nor launches
            // confetti.
            if (offerModel == null) return@Runnable
            redeemOffer()
            launchConfetti()
        })

        scratchController.setScratchValueChangedListener(this as ScratchableLayoutDrawer.ScratchValueChangedListener)
        scratchController.attach(findViewById(R.id.scratchView), findViewById(R.id.scratchViewBehind))
    }

    fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    fun getOfferModel(): OfferModel? {
        return offerModel
    }

    fun setOfferModel(offerModel: OfferModel?) {
        this.offerModel = offerModel
    }

    /**
     * Views hidden here are never made visible again by this method, so a later call with fuller
     * data leaves them hidden.
     */
    fun bindOfferViews() {
        if (offerModel != null) {
            if (!AppUtils.isEmptyString(offerModel!!.couponHeading)) {
                tvDescription.text = offerModel!!.couponHeading
            } else {
                tvDescription.visibility = View.GONE
            }
            // The heading is rendered through Html.fromHtml, so markup in it displays as
            // formatting.
            if (!AppUtils.isEmptyString(offerModel!!.couponHeading)) {
                tvDescription.text = Html.fromHtml(offerModel!!.couponHeading)
            } else {
                tvDescription.visibility = View.GONE
            }
            if (AppUtils.isEmptyString(offerModel!!.media)) {
                imgMedia.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.setImageFromUrl(this@ActivityOfferDetails, offerModel!!.media, imgMedia, false, false, -1, false, null, "", "")
            }


            if (!AppUtils.isEmptyString(offerModel!!.couponConditions)) {
                // Newlines become <br> because HTML collapses them, and tabs are removed, so
                // "A\nB\t" renders as A and B on two lines.
                tvOfferConditions.text = Html.fromHtml(offerModel!!.couponConditions.toString().replace("\n", "<br>").replace("\t", ""))
            } else {
                tvOfferConditions.visibility = View.GONE
            }

            // The merchant name is substituted into the btn_visit format string.
            btnVisit.text = getString(R.string.btn_visit, offerModel!!.merchantName)

            // isRedeemed 0 shows the scratch layer and hides the visit button. Any other value
            // hides the layer and shows the button when the merchant name and URL are set.
            if (offerModel!!.isRedeemed == 0) {
                scratchView.visibility = View.VISIBLE
                btnVisit.visibility = View.GONE
            } else {
                scratchView.visibility = View.GONE
                if (!AppUtils.isEmptyString(offerModel!!.merchantName) && !AppUtils.isEmptyString(offerModel!!.couponUrl))
                    btnVisit.visibility = View.VISIBLE
            }

            // This runs after the redeemed check, so with isRedeemed 0, an empty code and a set
            // name and URL, the visit button still ends up visible.
            if (!AppUtils.isEmptyString(offerModel!!.offerCode)) {
                lnrScratchView.visibility = View.VISIBLE
                tvOfferCode.text = offerModel!!.offerCode
            } else {
                if (!AppUtils.isEmptyString(offerModel!!.merchantName) && !AppUtils.isEmptyString(offerModel!!.couponUrl))
                    btnVisit.visibility = View.VISIBLE
                lnrScratchView.visibility = View.GONE
            }
        }
    }

    /**
     * The font span covers the whole title, from 0 to its length. setActionBarTitle receives only
     * the plain string. Without an action bar, the platform title is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this@ActivityOfferDetails)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so a scrolling container does not take
     * over the scratch gesture; ACTION_UP releases it. Returning false leaves the event
     * unconsumed.
     */
    public override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("Observed ACTION_DOWN")
                // Keep the parent from intercepting touch events.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                // Let the parent intercept touch events again.
                Logger.d("Observed ACTION_UP")
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return false
    }

    private fun launchConfetti() {
        // Posting defers the burst until after the current message, when viewKonfetti has a
        // measured size. For a 1080×1920 view, width is 540 and height is 384, so 200 pieces burst
        // from (540, 768) in all directions and live up to 10 seconds.
        Handler().post {
            val width = viewKonfetti.width / 2
            val height = viewKonfetti.height / 5
            viewKonfetti.build()
                    .addColors(Color.parseColor("#f99f0d") , Color.parseColor("#5acab2"), Color.parseColor("#ad2112"))
                    .setDirection(0.0, 359.0)
                    .setSpeed(3f, 10f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(10000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(Size(12, 5f))
                    .setPosition(width.toFloat(), (height * 2).toFloat())
                    .burst(200)
        }
    }

    private fun redeemOffer() {
        // A missing mapping id is sent as -1. The call uses the tag "updateCouponDetails" so that
        // onStop can cancel it.
        val apiCall = NorviRex.apiClient.updateCouponDetails(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), offerModel?.type,
                offerModel?.userCouponMappingId ?: -1)
        progressDialog = AppUtils.showProgress(this@ActivityOfferDetails, true)
        ApiCallManager.enqueue("updateCouponDetails", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(errRes: ErrorResponse?, ApiRes: BaseResponse?) {
                if (errRes != null) {
                    Logger.d("err $errRes")
                    AppUtils.showToast(applicationContext, errRes.message, 1, false)
                    AppUtils.dismissProgressDialog(progressDialog)

                } else {
                    Logger.d("updateCouponDetails $ApiRes")
                    ApiRes!!.jsonObject

                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // The back transition is applied after super.onBackPressed, both for the up arrow and for
        // the system back key.
        AppUtils.applyBackTransition(this)
    }

    public override fun onStop() {
        super.onStop()
        // Cancels any request still pending under either tag once the activity is no longer
        // visible.
        ApiCallManager.cancelCall("updateCouponDetails")
        ApiCallManager.cancelCall("getCouponDetails")
    }


}
