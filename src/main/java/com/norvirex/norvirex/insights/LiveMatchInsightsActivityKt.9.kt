package com.norvirex.norvirex.insights

import a.i.b.b_2
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.cricket.common.util.AppUtils
import app.cricket.common.widget.listener.ChangeListener
import app.cricket.main.FilterListener
import app.cricket.adapters.InsightsPagerAdapter
import app.insights.fragment.AttackingPlayerAdapter
import app.insights.fragment.BattingGraphFragment
import app.insights.fragment.TopPlayerAdapter
import app.logging.core.Logger
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {
    private var matchId = 0
    private var inningsNumber = 0
    private lateinit var statesPagerAdapter: InsightsPagerAdapter
    private lateinit var statesPagerAdapterBowler: InsightsPagerAdapter
    lateinit var bestBatsmanAdapterTeamA: TopPlayerAdapter
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    private lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    private lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    private lateinit var topThreeBatsman: TopThreeBatsman
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private lateinit var wicketTaickingBowlers: TopThreeBatsman
    private lateinit var liveMatchDetail: UpcomingMatchDetail
    private var shareText: String? = null
    private var shareContentName: String? = null
    /**
     * Requires wicketTaickingBowlers to be loaded, with graphConfig, matchInfo,
     * graphDataBestBatsman and both team lists non-null; each is dereferenced with !!.
     */
    fun showWicketTakingBowlers() {
        findViewById<CardView>(R.id.cardWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text = wicketTaickingBowlers.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamBName

        // The card and its adapter are set up only when teamA has entries; an empty list shows the
        // no-data text instead. wicketTaikingBowlersAdapterTeamA stays uninitialized in that case,
        // and reading it throws UninitializedPropertyAccessException.
        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamA = AttackingPlayerAdapter(
                this@LiveMatchInsightsActivityKt,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamA
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility = View.VISIBLE
        }
        // Same rule for teamB: the adapter field is assigned only for a non-empty list.
        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamB = AttackingPlayerAdapter(
                this@LiveMatchInsightsActivityKt,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamB
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility = View.VISIBLE
        }
    }

    fun shareInsights() {
        try {

            // hideProgressAndShare hides the insight icons before this runs, and both the normal
            // path and the catch branch turn them back on, so an exception here never leaves them
            // hidden.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareImage())
            val actionDetails = Bundle()
            actionDetails.putString("extra_share_type", "image/*")
            actionDetails.putString("dialog_title", "Share via")
            actionDetails.putString("extra_share_text", shareText)
            actionDetails.putBoolean("extra_is_share", true)
            actionDetails.putString("extra_share_content_type", "Live Match Insights")
            actionDetails.putString("extra_share_content_name", shareContentName)

            bottomSheetFragment.arguments = actionDetails
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            // share done now show the icons
            setInsightIconsVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // share done now show the icons
            setInsightIconsVisible(true)
        }
    }

    fun setupStatesPager() {
        statesPagerAdapter = InsightsPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(BattingGraphFragment(), "")

        // add insig list2
        statesPagerAdapter.addFragment(BattingGraphFragment(), "")

        // Page limit equals the page count (2), so the ViewPager keeps both BattingGraphFragment
        // pages alive instead of destroying the one that goes off screen.
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.offscreenPageLimit = statesPagerAdapter.getCount()
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.a(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun b(position: Int) {
                // Page 0 refreshes the insights list; page 1 runs the second batting page handler.
                when (position) {
                    0 ->
                        updateInsightsList()
                    1 ->
                        onSecondBattingPageSelected()
                }

                // Runs for every selected position after the page-specific loader above, so page 0
                // and page 1 each trigger two loads.
                loadBattingPage(position)

            }

            override fun a(position: Int) {

            }
        })
        findViewById<WrapContentViewPager>(R.id.viewPager)!!.adapter = statesPagerAdapter
    }

    fun checkStoragePermissionAndShare() {
        // Below API 23 (M) storage permission is granted at install time, so there is no runtime
        // check and sharing starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            val checkPermission = b_2.a(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Sharing starts only when the permission is already granted; otherwise the
            // explanation dialog is shown and this method ends without sharing.
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                val dialogListener = object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            com.norvirex.dcl.R.id.btnPositive -> {
                                // Request code 102 identifies this request when the permission
                                // result is delivered back to the activity.
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                                )
                            }
                            com.norvirex.dcl.R.id.btnNegative -> {
                                applyBooleanFlag(true)
                            }
                        }
                    }
                }


                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    dialogListener
                )
            }
        }
    }

    fun setupStatesPagerBowler() {
        statesPagerAdapterBowler = InsightsPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapterBowler.addFragment(BattingGraphFragment(), "")

        // add insig list2
        statesPagerAdapterBowler.addFragment(BattingGraphFragment(), "")

        // Same as the batting pager: with a limit equal to the count, neither bowling page is
        // destroyed while swiping.
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.offscreenPageLimit = statesPagerAdapterBowler.getCount()
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.a(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun b(position: Int) {
                // Page 0 refreshes the bowler insights list; page 1 fetches the live actual
                // bowling order.
                when (position) {
                    0 ->
                        updateInsightsListForBowler()
                    1 ->
                        loadLiveActualBowlingOrder()
                }
                // Called after the page-specific loader for every position; positions other than 0
                // and 1 reach only this call.
                loadBowlingPage(position)

            }

            override fun a(position: Int) {

            }
        })
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.adapter = statesPagerAdapterBowler
    }

    fun showInfoDialog() {
        AppUtils.showAlertDialog(
            this,
            getString(R.string.menu_match_insight),
            getString(R.string.info_match_insights),
            getString(R.string.btn_ok),
            "",
            View.OnClickListener { },
            true
        )
    }

    fun hideProgressAndShare() {
        // disable the icons
        setInsightIconsVisible(false)

        // Icons are hidden before the permission check; they come back only through shareInsights,
        // which is not called while the permission dialog is showing.
        checkStoragePermissionAndShare()
    }

    fun loadLiveActualBattingOrder() {
        val pDialog = AppUtils.showProgress(this, true)
        val requestCall = NorviRex.apiClient.getLiveActualBattingOrder(
            AppUtils.getDeviceId(
                this
            ), NorviRex.getApp().getAccessToken(), matchId
        )
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", requestCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                // The progress dialog is dismissed before the error check, so it closes on both
                // success and failure.
                AppUtils.dismissProgress(pDialog)
                if (error == null) {
                    gson = Gson()
                    // When error is null, data must be a JsonObject; a null or a different type
                    // makes this cast throw.
                    val jsonObject = responseObj?.data as JsonObject
                    Logger.log("get_live_actual_batting_order_insights " + jsonObject.toString())
                    suggestedBattingOrder = gson.fromJson(
                        jsonObject.toString(),
                        SuggestedBattingOrder::class.java
                    )

                    showActualBattingOrder()
                } else {
                    Logger.log("err $error")
                }

            }
        })

    }

    fun loadAttackingBatsman() {
        val pDialog = AppUtils.showProgress(this, true)
        val requestCall = NorviRex.apiClient.getLiveAttackingBatsman(
            AppUtils.getDeviceId(
                this
            ), NorviRex.getApp().getAccessToken(), matchId
        )
        ApiCallManager.enqueue("get_attacking_batsman", requestCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                // Dismissed first so the dialog closes whether or not the request failed.
                AppUtils.dismissProgress(pDialog)
                if (error == null) {
                    gson = Gson()
                    val jsonObject = responseObj?.data as JsonObject
                    Logger.log("get_attacking_batsman " + jsonObject.toString())
                    topThreeBatsman = gson.fromJson(
                        jsonObject.toString(),
                        TopThreeBatsman::class.java
                    )

                    showAttackingBatsman()
                } else {
                    Logger.log("err $error")
                    // A failed request hides the whole attacking-batsman card; the batting-order
                    // request only logs its error.
                    findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.GONE
                }

            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Runs after super.onBackPressed(), so pending requests are cancelled once the activity
        // has begun to finish.
        NorviRex.getApp().cancelPendingRequests()
    }
}
