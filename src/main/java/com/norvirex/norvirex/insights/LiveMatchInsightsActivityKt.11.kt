package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.lib.listener.base.ItemActionListener
import app.core.lib.util.AppUtils
import app.core.main.Analytics
import app.core.main.InsightsListener
import app.cricket.adapters.InsightsPagerAdapter
import app.insights.fragment.TopPlayerAdapter
import app.logging.base.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, ItemActionListener {

    private var selectedTitle: String? = ""
    var matchId: Int = 0
    private lateinit var mMessageReceiver: InsightsEventReceiver
    lateinit var graphConfig: GraphConfig
    override fun onResume() {
        try {
            super.onResume()
            // Registered only while in the foreground and paired with the unregister in onPause,
            // so broadcasts on "intent_filter_mqtt_data" reach this screen only while it is
            // resumed.
            LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                    IntentFilter("intent_filter_mqtt_data")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            // Unregisters the same instance that onResume registered; both calls sit in a try, so
            // a failure is only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    lateinit var gson: Gson
    private var inningsNumber: Int = 0
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    private var topThreeBowler: TopThreeBatsman? = null
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    internal lateinit var shareView: View

    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman

    //team wise
    private lateinit var statesPagerAdapter: InsightsPagerAdapter
    lateinit var bestBatsmanAdapterTeamB: TopPlayerAdapter
    lateinit var bestBowlerAdapterTeamA: TopPlayerAdapter
    lateinit var bestBowlerAdapterTeamB: TopPlayerAdapter

    lateinit var  manageableBowlerAdapterTeamA: TopPlayerAdapter
    lateinit var manageableBowlerAdapterTeamB: TopPlayerAdapter

    private lateinit var batsmanTabAdapter: InsightsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())
        // For example, "(Live)" is placed into the match insight title string.
        title = getString(R.string.title_match_insight, "(Live)")

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the match id in every
        // API call.
        matchId = intent.getIntExtra("match_id", 0)

        // Created before onResume runs, because onResume registers this lateinit receiver and
        // would otherwise throw on first access.
        mMessageReceiver = InsightsEventReceiver()
        NorviRex.getApp().setActiveScreen(1)
        setupInsightViews()
        initScrollSections()

        // If the extra is absent, selectedTitle stays "" and is logged as the source in the
        // analytics event.
        if (intent.hasExtra("pro_from_tag"))
            selectedTitle = intent.extras!!.getString("pro_from_tag")

        try {
            val mFirebaseAnalytics = Analytics.getInstance(this)
            mFirebaseAnalytics.logEvent("pro_live_match_insights_activity",
                    "matchId", matchId.toString(),
                    "source", selectedTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)
        val fiterItems = menu.findItem(R.id.action_filter)
        val search = menu.findItem(R.id.action_search)
        val info = menu.findItem(R.id.action_info)

        // The shared search menu is reused, with only the info action left visible.
        fiterItems.isVisible = false
        search.isVisible = false
        info.isVisible = true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // RESULT_OK is set before leaving so the caller receives a result. The method still falls
        // through to super for every item.
        if (id == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again through ContextCompat instead of reading grantResults.
        // On denial the insight icons are set visible again and nothing is shared.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                setInsightIconsVisible(true)
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
    }

    fun loadLiveMatchDetail() {
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_match_detail",
                NorviRex.apiClient.getLiveMatchDetail(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The progress dialog is hidden before anything else, so it closes on both
                        // the error path and the success path.
                        AppUtils.hideProgress(dialog)
                        // On error both cards are hidden, but showMessage("0") still runs, just as
                        // on the success path.
                        if (errorResponse != null) {
                            Logger.debug("err " + errorResponse)
                            cardMatchDetail.visibility = View.GONE
                            cardOverComparision.visibility = View.GONE
                            showMessage("0")
                            return
                        }
                        // The shared gson is replaced on every response, so any of the three
                        // callbacks may be the one that first sets this lateinit.
                        gson = Gson()
                        // Requires the response data to be a JSON object; a null or non-object
                        // payload makes this cast throw.
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.debug("get_live_match_detail" + jsonObject.toString())

                        // The value of currentInning on the parsed detail decides which over
                        // comparison card is shown below.
                        liveMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                        bindLiveMatchDetail()
                        // Over comparison applies only to the second and fourth innings
                        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
                            cardOverComparision.visibility = View.VISIBLE

                            showOverComparisionData()
                        } else {
                            cardOverComparision.visibility = View.GONE
                            showMessage("0")
                        }
                    }
                })
    }

    fun loadOverWiseRunComparision() {
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_over_wise_run_comparision",
                NorviRex.apiClient.getOverWiseRunComparision(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(dialog)
                        if (errorResponse != null) {
                            Logger.debug("err " + errorResponse)
                            cardOverComparision.visibility = View.GONE
                            showMessage("0")
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.debug("get_over_wise_run_comparision " + jsonObject.toString())

                        // The comparison graph is drawn only after this parse succeeds.
                        overWiseRunComparision = gson.fromJson(jsonObject.toString(), OverWiseRunComparision::class.java)
                        showChasingEquationGraphImage()
                        showMessage("0")
                    }
                })
    }

    fun loadTopBowlerTwo() {
        val dialog = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_manageable_bowlers",
                NorviRex.apiClient.getLiveManageableBowlers(
                        AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt),
                        NorviRex.getApp().getAccessToken(), matchId
                ),
                object : CallbackAdapter() {
                    // Unlike the other loads, neither path here calls showMessage; an error only
                    // hides the bowlers-to-attack card.
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(dialog)
                        if (errorResponse != null) {
                            Logger.debug("err $errorResponse")
                            cardBowlersToAttack.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.debug("get_manageable_bowlers $jsonObject")

                        manageableBowler = gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)
                        showBowlersToAttackGraphImage()
                    }
                })
    }
}
