/*
 * Runs the purchase landing screen for insights on a single match, identified by the match id
 * passed in the intent. On create it loads the what's-included content in English. That binds
 * texts, two lists and an intro pager, then loads the FAQs in the same locale. A purchase runs in
 * order: fetchPricingPlans, then the payment options dialog, then onPaymentSelect, then
 * createPayment. createPayment stores the server's order parameters in paytmParams and opens one
 * of two gateway checkouts. Gateway callbacks either report the outcome through
 * updatePaymentStatus, which needs paytmParams, or go straight to showPaymentStatus. While the
 * status panel is visible, the history and language actions are blocked, and btnAction either
 * navigates or reopens the payment section.
 */
package com.norvirex.norvirex.insights

import androidx.viewpager.widget.PagerAdapter
import androidx.core.content.ContextCompat

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.norvirex.Analytics
import app.core.main.adapter.FaqsAdapter
import app.insights.fragment.ProPaymentDialog
import app.core.main.fragment.WhatsIncludedAdapter
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

import com.crashlytics.android.Crashlytics
import com.orhanobut.logger.Logger
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsIntroActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentType
import com.norvirex.norvirex.model.PricingPlan
import com.norvirex.norvirex.model.ProPopUps
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.model.WhatsIncludedModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import io.fabric.sdk.android.Fabric

import org.json.JSONException
import org.json.JSONObject

class GoMatchInsightActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, View.OnClickListener,
    PaymentResultWithDataListener {

    /**
     * Shared by fetchPricingPlans, createPayment and updatePaymentStatus, each of which overwrites
     * it. Each callback dismisses whatever dialog the field holds when it runs. fetchFaqs and
     * fetchWhatsIncluded use their own local dialogs instead.
     */
    var progressDialog: Dialog? = null
    /**
     * Parsed pricing response, set only when fetchPricingPlans succeeds.
     */
    var pricingPlanPayment: InsightPricingPlanPaymentKt? = null
    /**
     * Assigned inside the fetchWhatsIncluded callback just before it is used. Reading it before
     * any successful load throws, because it is lateinit.
     */
    lateinit var gson: Gson
    /**
     * Read by bindWhatsIncluded and by IntroPagerAdapter.instantiateItem. The pager is attached
     * only inside bindWhatsIncluded, after this has been set.
     */
    lateinit var whatsIncluded: WhatsIncludedModel
    /**
     * Null until fetchPricingPlans succeeds. createPayment and showPaymentOptions dereference it
     * with !!, so they must only run after that call.
     */
    var pricingPlans: List<PricingPlan>? = null
    /**
     * Order parameters returned by createPayment's server call, used for both gateways.
     * updatePaymentStatus reads the customer id, order id and checksum from it with !!, so every
     * gateway callback that reports status needs this already set.
     */
    var paytmParams: PayTmRequestParams? = null
    private var paytmService: PaytmPGService? = null
    /**
     * Taken from the "match_id" intent extra, with 0 when absent. It is sent in both payment
     * requests and forwarded to the insights screen after a purchase.
     */
    private var matchId = 0
    /**
     * True while Hindi content is shown. The toggle in onPrepareOptionsMenu flips it and picks the
     * locale "hn" or "en".
     */
    var isHindi = false
    var hindiToggle: TextView? = null
    /**
     * Refilled by fetchFaqs and handed to FaqsAdapter in renderFaqs.
     */
    val faqs = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
    /**
     * Stays empty unless the intent carries "match_insights_tag". onClick checks it for the
     * substrings "UPCOMING" and "LIVE" to choose the screen to open after a purchase.
     */
    private var sourceTag = ""

    /**
     * One image name per intro page. Its size is the pager's page count, and the same index reads
     * whatsIncluded's header text list.
     */
    private val landingScreens = arrayOf(
        "pre_match_insights_landing_screen",
        "live_match_insights_landing_screen",
        "match_insights_landing_screen"
    )


    /**
     * Loads pricing plans and payment types under a progress dialog. On success it stores the
     * plans and opens the payment options dialog. On error it only shows the server's message as a
     * toast, so nothing further happens until the user taps buy again.
     */
    private fun fetchPricingPlans() {
        val call = NorviRex.apiClient.getPricingPlans(
            AppUtils.getApiHeader(this),
            NorviRex.getApp().getAccessToken()
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getPricingPlans", call, object :
            CallbackAdapter() {
            public override fun onApiResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err ${errorResponse}")
                    AppUtils.showToast(applicationContext, errorResponse.getMessage(), 1, false)
                    AppUtils.dismissProgress(progressDialog)
                } else {
                    // The success body's data is cast to a JsonObject. A response whose data is
                    // not an object fails here.
                    val pricingPlanPaymentResponse = baseResponse!!.getData() as JsonObject
                    Logger.d("getPricingPlans $pricingPlanPaymentResponse")
                    try {
                        pricingPlanPayment = Gson().fromJson(
                            pricingPlanPaymentResponse.toString(),
                            InsightPricingPlanPaymentKt::class.java
                        ) as InsightPricingPlanPaymentKt

                        // The plans are stored before showPaymentOptions, which looks up the
                        // "match" plan in them.
                        pricingPlans = pricingPlanPayment!!.getPricingPlan()
                        setPaymentTypes(pricingPlanPayment!!.getPaymentType())

                        showPaymentOptions()


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun setPaymentTypes(paymentTypeList: List<PaymentType>?) {
        // Payment types from the pricing response are not used on this screen.
    }

    /**
     * Picks the first plan whose name equals "match", ignoring case, and uses its id and price.
     * With no such plan, planId stays 0 and amount stays "49". It then posts the payment record
     * and stores the returned order parameters in paytmParams. Finally it opens the checkout
     * chosen by paymentId.
     */
    private fun createPayment(paymentId: Int) {
        var planId = 0
        var amount = "49"

        for (plan in pricingPlans!!) {
            if (plan.getPlanName().equals("match", true)) {
                planId = plan.getPlanId()!!
                amount = plan.getPrice()!!

                break
            }
        }

        // The match id travels with the plan, gateway id and amount. For example, a "Match" plan
        // with id 3 and price "99" paid through gateway 2 sends (3, 2, "99", matchId, -1, -1).
        val request = AddPaymentRequestKt(planId, paymentId, amount, matchId, -1, -1)
        val call = NorviRex.apiClient.addCricInsightsPayment(
            AppUtils.getApiHeader(this),
            NorviRex.getApp().getAccessToken(),
            request
        )

        progressDialog = AppUtils.showProgress(this, true)

        ApiCallManager.enqueue("AddPaymentRequestKt", call, object :
            CallbackAdapter() {
            public override fun onApiResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err ${errorResponse}")
                    AppUtils.showToast(applicationContext, errorResponse.getMessage(), 1, false)
                    AppUtils.dismissProgress(progressDialog)
                } else {
                    val pricingPlanPaymentResponse = baseResponse!!.getData() as JsonObject
                    Logger.d("AddPaymentRequestKt $pricingPlanPaymentResponse")
                    try {
                        paytmParams =
                            Gson().fromJson(pricingPlanPaymentResponse.toString(), PayTmRequestParams::class.java) as PayTmRequestParams

                        // 1 = Paytm, 2 = Razorpay
                        when (paymentId) {
                            1 -> {
                                launchPaytm(paytmParams!!)
                            }

                            2 -> {
                                startPayment(paytmParams!!)
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loads the FAQs for a locale ("en" or "hn"). Each element of the "match_insights" array
     * becomes a question and answer pair. optString gives an empty string for a missing key, so an
     * element without an answer still produces an entry. Errors are only logged, which leaves the
     * current FAQ list as it was.
     */
    private fun fetchFaqs(locale: String) {
        val progressDialog = AppUtils.showProgress(this, true)
        val call = NorviRex.apiClient.getMatchInsightsFaqs(
            AppUtils.getApiHeader(this), NorviRex.getApp().getAccessToken(),
            locale
        )
        ApiCallManager.enqueue(
            "get_match_insights_faqs", call,
            object : CallbackAdapter() {
                public override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("err ${errorResponse}")
                    } else {
                        val jsonResponse: JsonObject = baseResponse?.getData() as JsonObject
                        Logger.d("get_match_insights_faqs ${jsonResponse}")
                        val faqArray = jsonResponse.getAsJsonArray("match_insights")
                        // Cleared before refilling, so a language switch replaces the FAQs instead
                        // of appending a second copy.
                        faqs.clear()
                        (0 until faqArray.size()).forEach {
                            val faq = JSONObject(faqArray[it].toString())
                            faqs.add(
                                FaqsQueAnsModel(
                                    faq.optString("question"),
                                    faq.optString("answer")
                                )
                            )
                        }
                        renderFaqs()
                    }
                }
            })
    }

    /**
     * Loads the what's-included content for a locale and binds it. bindWhatsIncluded then calls
     * fetchFaqs with the same locale, so every language switch reloads both sections. On error it
     * only logs, so the screen keeps its previous texts.
     */
    private fun fetchWhatsIncluded(locale: String) {
        val progressDialog = AppUtils.showProgress(this, true)
        val call = NorviRex.apiClient.getWhatsIncluded(
            AppUtils.getApiHeader(this), NorviRex.getApp().getAccessToken(),
            locale
        )
        ApiCallManager.enqueue(
            "get_whats_included", call,
            object : CallbackAdapter() {
                public override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("err ${errorResponse}")
                    } else {
                        gson = Gson()

                        val whatsIncludedResponse: JsonObject = baseResponse?.getData() as JsonObject
                        Logger.d("get_whats_included ${whatsIncludedResponse}")


                        whatsIncluded =
                            gson.fromJson(whatsIncludedResponse.toString(), WhatsIncludedModel::class.java)

                        bindWhatsIncluded(locale)


                    }
                }
            })
    }

    /**
     * The header row and its arrow both toggle the same section, for both what's-included and the
     * FAQs. The two buy buttons start the Pro flow or the single-match purchase. btnAction acts on
     * the status panel.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layWhatsIncluded -> {
                toggleWhatsIncluded()
            }

            R.id.ivArrow -> {
                toggleWhatsIncluded()
            }

            R.id.layFaq -> {
                toggleFaqs()
            }

            R.id.ivArrowFaq -> {
                toggleFaqs()
            }

            R.id.tvBuyPro -> {
                // Analytics is wrapped so a logging failure cannot stop the Pro screen from
                // opening.
                try {
                    Analytics.getInstance(this)
                        .logEvent("Match_Insights_Landing_Page_To_CH_Pro_Landing_Page")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                openProScreen()
            }

            R.id.tvBuyMatch -> {
                onBuyMatchClicked()
            }

            R.id.btnAction -> {
                val btnAction = findViewById(R.id.btnAction) as Button
                // The button's label, set by showPaymentStatus, decides its role. The
                // goto_match_insights label appears only after a successful payment; any other
                // label means retry.
                if (btnAction.text.toString().equals(getString(R.string.goto_match_insights), true)) {
                    // "UPCOMING" is checked first, so a tag containing both words opens the
                    // upcoming screen. A tag with "LIVE" alone opens the live screen, and an empty
                    // or other tag opens the past-match screen.
                    val upcomingMatchInsightsIntent: Intent? =
                        if (sourceTag.contains("UPCOMING")) Intent(
                            this,
                            UpcomingMatchInsightsActivityKt::class.java
                        ) else if (sourceTag.contains("LIVE")) Intent(
                            this,
                            LiveMatchInsightsActivityKt::class.java
                        ) else Intent(
                            this,
                            PastMatchInsightActivityKT::class.java
                        )


                    upcomingMatchInsightsIntent?.putExtra("match_id", matchId)
                    startActivity(upcomingMatchInsightsIntent)
                    AppUtils.activityChangeAnimation(this, true)
                    // Finishing means back navigation from the insights screen skips this landing
                    // page.
                    finish()
                } else {
                    // Retry only brings the payment section back. The plans are fetched again when
                    // the buy button is tapped.
                    findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Each tap starts a fresh pricing fetch, so the dialog always shows current plan data.
     */
    fun onBuyMatchClicked() {
        fetchPricingPlans()
    }

    /**
     * setContentView must run before setupViews, which looks up and wires the views. The action
     * bar is assumed present; !! throws otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_match_insights)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())
        val actionBar = getSupportActionBar()!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setElevation(0f)
        setTitle(getString(R.string.menu_match_insight))

        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.menu_history, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * History is refused while the payment status panel is showing. Otherwise it opens the order
     * list with the shared transition animation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_history -> {
                if (this.findViewById<View>(R.id.layoutPaymentStatus).visibility == View.VISIBLE) {
                    AppUtils.showToast(this, getString(R.string.not_applicable), 1, true)
                } else {
                    startActivity(Intent(this, MatchesInsightsOrderActivity::class.java))
                    AppUtils.activityChangeAnimation(this, true)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Razorpay failure callback. It parses the gateway data into JSON and marks STATUS as
     * TXN_FAILURE with an empty TXNID. It reports with fromBundle false, so the result panel is
     * chosen from txnStatus rather than from a bundle.
     */
    override fun onPaymentError(code: Int, response: String?, data: PaymentData) {
        Logger.d("int $code  Strig $response")
        Logger.d("Error data ${data.getData()}")

        var transactionData = JsonParser().parse(
            data.getData().toString()
        ) as JsonObject
        transactionData.addProperty("STATUS", "TXN_FAILURE")
        transactionData.addProperty("TXNID", "")
        updatePaymentStatus("TXN_FAILURE", null, transactionData, false)
    }

    /**
     * Takes the gateway id, 1 or 2 as createPayment's switch reads it, and starts the order.
     */
    fun onPaymentSelect(paymentId: Int) {
        Logger.d("paymentId $paymentId")
        createPayment(paymentId)
    }

    /**
     * Razorpay success callback. It mirrors onPaymentError but stores TXN_SUCCESS and the
     * gateway's payment id as TXNID, which leads to the success panel once the server accepts the
     * update.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, data: PaymentData) {
        Logger.d("success $razorpayPaymentId")
        Logger.d("success data ${data.getData()}")
        var transactionData = JsonParser().parse(
            data.getData().toString()
        ) as JsonObject
        transactionData.addProperty("STATUS", "TXN_SUCCESS")
        transactionData.addProperty("TXNID", razorpayPaymentId)
        updatePaymentStatus("TXN_SUCCESS", null, transactionData, false)
    }

    /**
     * Runs on every menu preparation. setupViews calls invalidateOptionsMenu so this runs after
     * the views exist. The toggle label always names the other language: on the first tap, isHindi
     * goes from false to true, the label becomes the English string, and "hn" content loads.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        hindiToggle = this.findViewById<TextView>(R.id.action_hindi)
        if (hindiToggle != null) {
            hindiToggle!!.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View) {
                    if (findViewById<View>(R.id.layoutPaymentStatus).visibility == View.VISIBLE) {
                        AppUtils.showToast(this@GoMatchInsightActivityKt, getString(R.string.not_applicable), 1, true)
                    } else {
                        if (!isHindi) {
                            isHindi = true
                            hindiToggle!!.text = getString(R.string.english)
                            fetchWhatsIncluded("hn")
                        } else {
                            isHindi = false
                            hindiToggle!!.text = getString(R.string.hindi)
                            fetchWhatsIncluded("en")
                        }
                    }
                }
            })


            hindiToggle?.setTextSize(18f)
            AppUtils.setTypeface(
                this, hindiToggle!!,
                getString(R.string.font_sourcesans_pro_regular)
            )

            // The default label is set only when empty, so later preparations keep the label the
            // toggle last set.
            if (AppUtils.isEmptyString(hindiToggle!!.getText().toString())) {
                hindiToggle?.setText(getString(R.string.hindi))
            }
            hindiToggle?.setTextColor(ContextCompat.getColor(this, R.color.orange))
            hindiToggle?.setPadding(0, 0, AppUtils.dpToPx(this, 15), 0)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Gateway network failure: shows the failure panel directly, without reporting anything to the
     * server.
     */
    override fun networkNotAvailable() {
        showPaymentStatus(
            false, getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Same handling as networkNotAvailable: failure panel, no server update.
     */
    override fun clientAuthenticationFailed(message: String?) {
        showPaymentStatus(
            false, getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Fills the texts, creates new batting and bowling adapters, and attaches the intro pager from
     * the current whatsIncluded, so calling it again replaces all of them. It chains to fetchFaqs
     * with the same locale, so the FAQs follow the language of this content.
     */
    private fun bindWhatsIncluded(locale: String) {
        findViewById<TextView>(R.id.tvInfoMatch).setText(whatsIncluded.getTextLine1())
        findViewById<TextView>(R.id.tvInfoPro).setText(whatsIncluded.getTextLine2())
        findViewById<TextView>(R.id.tvAccordianOne).setText(whatsIncluded.getAccordian1Title())
        findViewById<TextView>(R.id.tvAccordianTwo).setText(whatsIncluded.getAccordian2Title())
        findViewById<TextView>(R.id.tvTitleOne).setText(whatsIncluded.getTitle1())
        findViewById<TextView>(R.id.tvTitleTwo).setText(whatsIncluded.getTitle2())
        findViewById<TextView>(R.id.tvBuyMatch).setText(whatsIncluded.getButton1())
        findViewById<TextView>(R.id.tvBuyPro).setText(whatsIncluded.getButton2())

        val battingInclude =
            WhatsIncludedAdapter(this, R.layout.raw_whats_include, whatsIncluded.getBatting())

        findViewById<RecyclerView>(R.id.recycleBatting).adapter = battingInclude

        val bowlingIncluded =
            WhatsIncludedAdapter(this, R.layout.raw_whats_include, whatsIncluded.getBowling())
        findViewById<RecyclerView>(R.id.recycleBowling).adapter = bowlingIncluded


        findViewById<WrapContentViewPager>(R.id.viewPager).adapter = IntroPagerAdapter()
        // The indicator is bound after the pager has its adapter, so it sees the page count from
        // landingScreens.
        findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<WrapContentViewPager>(R.id.viewPager))
        fetchFaqs(locale)
    }

    /**
     * A missing intro flag counts as true, so the insights intro screen opens unless the flag is
     * stored as false. Otherwise it opens the Pro screen, passing tags that name this
     * match-insights source.
     */
    private fun openProScreen() {
        val mPreferenceHelper = PreferenceHelper.getInstance(
            this,
            PrefKeys.PREF_NAME
        )!!
        if (mPreferenceHelper.getBoolean(PrefKeys.KEY_SHOW_INSIGHTS_INTRO, true)) {
            val intent = Intent(this, InsightsIntroActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO")
            intent.putExtra("isCallFrom", "match")
            startActivity(intent)
            AppUtils.activityChangeAnimation(this, true)

        }
    }

    /**
     * Reads the match id and optional source tag first, because later clicks and payment requests
     * use them. It then sets vertical layout managers on the three lists and routes every
     * clickable view to onClick.
     */
    private fun setupViews() {
        matchId = getIntent().getIntExtra("match_id", 0)
        if (getIntent().hasExtra("match_insights_tag")) {
            sourceTag = getIntent().getExtras()!!.getString("match_insights_tag")!!
        }
        val battingLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleBatting).layoutManager = battingLayoutManager

        val bowlingLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleBowling).layoutManager = bowlingLayoutManager

        val faqLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleFaq).layoutManager = faqLayoutManager

        findViewById<RecyclerView>(R.id.recycleBatting).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.recycleBowling).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.recycleFaq).setNestedScrollingEnabled(false)
        findViewById<RelativeLayout>(R.id.layWhatsIncluded).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivArrow).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layFaq).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivArrowFaq).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBuyMatch).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBuyPro).setOnClickListener(this)
        findViewById<Button>(R.id.btnAction).setOnClickListener(this)





        // English is loaded first, matching isHindi starting as false.
        fetchWhatsIncluded("en")

        // Forces onPrepareOptionsMenu to run again so the language toggle gets wired and styled.
        invalidateOptionsMenu()
    }

    /**
     * Builds the texts for the payment dialog and passes the "match" plan's id and price as
     * arguments. With no such plan, those two arguments are left out. Shown with
     * setCancelable(true), so dismissing it simply abandons the purchase.
     */
    private fun showPaymentOptions() {
        val popUps = ProPopUps()
        popUps.setTitle(getString(R.string.title_buy_payment_options))
        popUps.setDescription(getString(R.string.desc_buy_payment_options))
        popUps.setNegativeButton(getString(R.string.btn_cancel))
        popUps.setPositiveButton(getString(R.string.pay_now))

        val fragment: ProPaymentDialog = ProPaymentDialog.newInstance()
        fragment.setStyle(android.app.DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putParcelable("extra_popup_data", popUps)
        // The plan the dialog prices and checks promo codes for: the "match" plan, as createPayment picks it.
        for (plan in pricingPlans!!) {
            if (plan.getPlanName().equals("match", true)) {
                args.putInt("extra_plan_id", plan.getPlanId()!!)
                args.putString("extra_price", plan.getPrice())
                break
            }
        }
        fragment.setArguments(args)
        fragment.setCancelable(true)
        val mgr = supportFragmentManager
        fragment.show(mgr, "fragment_alert")
    }

    /**
     * The list's visibility is the only state used here. A visible list collapses and shows the up
     * arrow; a hidden one expands and shows the down arrow.
     */
    private fun toggleFaqs() {
        if (findViewById<RecyclerView>(R.id.recycleFaq).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.ivArrowFaq).setImageResource(R.drawable.arrow_up)
            AppUtils.collapse(findViewById<RecyclerView>(R.id.recycleFaq))
        } else {
            findViewById<ImageView>(R.id.ivArrowFaq).setImageResource(R.drawable.arrow_down_gray)
            AppUtils.expand(findViewById<RecyclerView>(R.id.recycleFaq))
        }
    }

    /**
     * Same visibility-based toggle as toggleFaqs, applied to the what's-included block.
     */
    private fun toggleWhatsIncluded() {
        if (findViewById<LinearLayout>(R.id.layIncludedData).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.arrow_up)
            AppUtils.collapse(findViewById<LinearLayout>(R.id.layIncludedData))

        } else {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.arrow_down_gray)
            AppUtils.expand(findViewById<LinearLayout>(R.id.layIncludedData))
        }
    }

    /**
     * An empty result sets no new adapter on the FAQ list.
     */
    private fun renderFaqs() {
        if (faqs.size > 0) {
            val faqAdapter = FaqsAdapter(faqs)
            findViewById<RecyclerView>(R.id.recycleFaq).adapter = faqAdapter
        }
    }

    /**
     * One page per landingScreens entry. Each page shows a remote image named after that entry and
     * the header text with the same index from whatsIncluded.
     */
    public inner class IntroPagerAdapter : PagerAdapter() {
        private val inflater: LayoutInflater?

        init {
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        }

        public override fun getCount(): Int {
            return landingScreens.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison matches
         * a view to its page.
         */
        public override fun isViewFromObject(v: View, `object`: Any): Boolean {
            return v === `object`
        }

        /**
         * Inflates a page without attaching it, then adds it to the container before returning it
         * as its own key.
         */
        public override fun instantiateItem(collection: ViewGroup, pos: Int): Any {
            val v: View = inflater!!.inflate(R.layout.raw_match_insights_intro, collection, false)

            val ivIntroImage = v.findViewById(R.id.ivInsightsImage) as ImageView
            val tvPlayerIntroTitle = v.findViewById(R.id.tvInsightDetail) as TextView
            AppUtils.loadImage(
                this@GoMatchInsightActivityKt,
                "https://media.insights.example/android_resources/" + landingScreens[pos] + ".png",
                ivIntroImage, false, false, -1, false, null, "", ""
            )
            // The header text list must hold at least landingScreens.size entries, or this index
            // throws.
            tvPlayerIntroTitle.text = whatsIncluded.getHeaderTextList()[pos]
            Logger.d(whatsIncluded.getHeaderTextList()[pos])

            collection.addView(v)
            return v
        }

        public override fun destroyItem(
            container: ViewGroup, position: Int,
            `object`: Any
        ) {
            // Pages stay attached to the container.
        }
    }


    /**
     * Paytm back-press callback. It reports "BACK_PRESSED" with a null bundle, which bundleToJson
     * turns into an empty object. Because the bundle is null, the success path afterwards shows no
     * status panel.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        updatePaymentStatus("BACK_PRESSED", null, null, true)
    }

    /**
     * Copies each bundle entry as a string property. A null bundle gives an empty object, and a
     * null value is stored as the text "null" through Kotlin's nullable toString. For example,
     * RESPCODE=1 becomes "RESPCODE": "1".
     */
    private fun bundleToJson(bundle: Bundle?): JsonObject {
        if (bundle == null) return JsonObject()
        val json = JsonObject()
        for (key in bundle.keySet()) {
            bundle[key]
            try {
                json.addProperty(key, bundle[key].toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }


    /**
     * Paytm result callback. txnStatus is left empty because the outcome is read later from the
     * bundle's RESPCODE.
     */
    override fun onTransactionResponse(bundle: Bundle?) {
        updatePaymentStatus("", bundle, null, true)
    }

    /**
     * Cancellation goes through the same bundle-based path as a normal response, so the panel
     * reflects whatever RESPCODE and RESPMSG the bundle holds.
     */
    override fun onTransactionCancel(message: String?, bundle: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        updatePaymentStatus("", bundle, null, true)
    }

    /**
     * Failure panel only, with no server update.
     */
    override fun onErrorLoadingWebPage(
        errorCode: Int, errorMessage: String?,
        failingUrl: String?
    ) {
        showPaymentStatus(
            false, getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Failure panel only, with no server update.
     */
    override fun someUIErrorOccurred(message: String?) {
        showPaymentStatus(
            false, getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }


    /*
    Purchase match insights payment status
    * */
    private fun updatePaymentStatus(
        txnStatus: String,
        bundle: Bundle?,
        txnResponse: JsonObject?,
        fromBundle: Boolean
    ) {
        // Sends the gateway outcome to the server: the bundle as JSON for Paytm callbacks, or the
        // prepared JSON for Razorpay. Only after the server accepts it does the panel appear. For
        // a bundle, RESPCODE "01", compared ignoring case, means success; any other code shows
        // RESPMSG. A null bundle shows nothing. Otherwise success means txnStatus equals
        // TXN_SUCCESS. A server error shows only a toast.
        val updatePaymentRequest =
            UpdatePaymentRequestKt(
                paytmParams!!.getCustomerId(),
                paytmParams!!.getOrderId(),
                matchId,
                paytmParams!!.getChecksum(),
                if (fromBundle) bundleToJson(bundle) else txnResponse,
                txnStatus,
                -1, -1
            )

        val call = NorviRex.apiClient.updatePaymentStatus(
            AppUtils.getApiHeader(this),
            NorviRex.getApp().getAccessToken(),
            updatePaymentRequest
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("updatePaymentRequest", call, object :
            CallbackAdapter() {
            public override fun onApiResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err ${errorResponse}")
                    AppUtils.showToast(applicationContext, errorResponse.getMessage(), 1, false)
                    AppUtils.dismissProgress(progressDialog)
                } else {
                    if (fromBundle) {
                        if (bundle != null) {
                            val isPaymentSuccess =
                                bundle["RESPCODE"].toString()
                                    .equals("01", true)
                            if (isPaymentSuccess) {
                                showPaymentStatus(
                                    true,
                                    getString(R.string.payment_successful),
                                    getString(R.string.payment_successful_msg_match_insights)
                                )
                            } else {
                                showPaymentStatus(
                                    false,
                                    getString(R.string.payment_fail),
                                    bundle["RESPMSG"].toString()
                                )
                            }
                        }
                    } else {
                        val isPaymentSuccess = txnStatus.equals("TXN_SUCCESS", true)
                        if (isPaymentSuccess) {
                            showPaymentStatus(
                                true,
                                getString(R.string.payment_successful),
                                getString(R.string.payment_successful_msg_match_insights)
                            )
                        } else {
                            showPaymentStatus(
                                false,
                                getString(R.string.payment_fail),
                                getString(R.string.payment_fail_msg)
                            )
                        }

                    }
                }
            }
        })
    }

    /**
     * Replaces the payment section with the status panel and sets btnAction's label. onClick later
     * reads that label to choose between navigating and retrying. Each outcome also logs its own
     * analytics event.
     */
    private fun showPaymentStatus(isSuccess: Boolean, title: String, message: String) {
        findViewById<View>(R.id.layoutPaymentStatus).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitlePayment).setText(title)
        findViewById<TextView>(R.id.tvMessage).setText(message)

        if (isSuccess) {
            findViewById<ImageView>(R.id.ivPaymentStatus).setImageResource(R.drawable.payment_successful)
            val btnAction = findViewById(R.id.btnAction) as Button
            btnAction.text = getString(R.string.goto_match_insights)
            try {
                Analytics.getInstance(this).logEvent("match_Insights_Purchase_Successful")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            findViewById<ImageView>(R.id.ivPaymentStatus).setImageResource(R.drawable.payment_unsuccessful)
            val btnAction = findViewById(R.id.btnAction) as Button
            btnAction.text = getString(R.string.retry_payment)
            try {
                Analytics.getInstance(this).logEvent("match_Insights_Purchase_Failed")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Opens the Razorpay checkout for the order id the server returned in params. An empty user
     * email is replaced by the test_email string before prefill.
     */
    private fun startPayment(params: PayTmRequestParams) {
        val activity: Activity = this
        val co = Checkout()

        try {
            // This sits inside the try, so a missing current user, like any failure while building
            // options or opening checkout, ends in the error toast instead of a crash.
            val user = NorviRex.getApp().getCurrentUser()!!
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.menu_match_insight))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", "INR")
            options.put("amount", "4900")//pass amount in currency subunits

            options.put("order_id", params.getOrderId())

            val preFill = JSONObject()
            preFill.put("email", if (AppUtils.isEmptyString(user.getEmail())) getString(R.string.test_email) else user.getEmail())
            preFill.put("contact", user.getMobile())

            options.put("prefill", preFill)

            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }

    }

    /**
     * Logs the buy event and picks the production or staging service from the server's flag, where
     * nonzero means production. It builds the order map entirely from server-provided values and
     * starts the transaction with this activity as the callback receiver. The callback overrides
     * above handle every outcome.
     */
    private fun launchPaytm(params: PayTmRequestParams) {

        try {
            Analytics.getInstance(this)
                .logEvent("match_Insights_Buy_Button")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        paytmService =
            if (params.isProduction() != 0) PaytmPGService.getProductionService() else PaytmPGService.getStagingService()

        val paramMap: HashMap<String, String> =
            HashMap<String, String>()

        paramMap["MID"] = params.getMid()
        paramMap["ORDER_ID"] = params.getOrderId()
        paramMap["CUST_ID"] = params.getCustomerId()
        paramMap["CHANNEL_ID"] = params.getChannelId()
        paramMap["TXN_AMOUNT"] = params.getAmount()
        paramMap["WEBSITE"] = params.getWebsite()
        paramMap["CALLBACK_URL"] = params.getCallbackUrl()
        paramMap["CHECKSUMHASH"] = params.getChecksum()
        paramMap["INDUSTRY_TYPE_ID"] = params.getIndustryTypeId()
        val request = PaytmOrder(paramMap)

        paytmService!!.initialize(request, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)
    }
}
