package com.norvirex.norvirex.insights

import android.view.View
import app.core.base.utils.AppUtils
import app.core.base.view.listeners.ChangeListener
import app.core.cricket.FilterListener
import app.cricket.adapters.InsightsPagerAdapter
import app.insights.fragment.AttackingPlayerAdapter
import app.insights.fragment.TopPlayerAdapter
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener,
        ChangeListener {
    // matchId is sent as-is in every request, so it must be set before any load method is called.
    // Otherwise the requests go out with 0.
    private var matchId = 0
    private var inningsNumber = 0
    var graphConfig: GraphConfig? = null
    private var suggestedBattingOrder: SuggestedBattingOrder? = null
    private var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    private var liveMatchDetail: UpcomingMatchDetail? = null
    // Both adapters are lateinit, so any access before they are assigned throws.
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    lateinit var topThreeBatsman: TopThreeBatsman
    private var statesPagerAdapter: InsightsPagerAdapter? = null
    private var firstTopPlayerAdapter: TopPlayerAdapter? = null
    private var secondTopPlayerAdapter: TopPlayerAdapter? = null
    // Fetches the top three batting performances for matchId and shows them, or hides the card if
    // the request fails.
    fun loadTopThreeBatsman() {
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_top_three_batsman",
                NorviRex.apiClient.getLiveTopThreeBattingPerformance(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The dialog is closed before the error check so it goes away on both the
                        // failure and the success path.
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            // On failure the card is hidden rather than left empty, and nothing is
                            // bound.
                            cardBestBatsman.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_top_three_batsman $data")
                        // topThreeBatsman is lateinit, so it must be assigned here before
                        // bindTopThreeBatsman reads it; reading it earlier throws
                        // UninitializedPropertyAccessException.
                        topThreeBatsman = gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        bindTopThreeBatsman()
                    }
                })
    }

    // Same flow as loadTopThreeBatsman, but for bowling, with cardBestBowler hidden on failure.
    fun loadTopThreeBowlers() {
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_top_three_bowling",
                NorviRex.apiClient.getLiveTopThreeBowlingPerformance(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardBestBowler.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_top_three_bowling $data")
                        // The bowling response is parsed with the TopThreeBatsman model.
                        bestBatsmanTeamB =
                                gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        bindTopThreeBowlers()
                    }
                })
    }

    // Same flow again for wicket-taking bowlers, with cardWicketTackingBowlers hidden on failure.
    fun loadWicketTakingBowlers() {
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_wicket_tacking_bowlers",
                NorviRex.apiClient.getLiveWicketTackingBowlers(AppUtils.getDeviceId(this),
                        NorviRex.getApp().getAccessToken(), matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.hideProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.log("err $errorResponse")
                            cardWicketTackingBowlers.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val data = baseResponse?.data as JsonObject
                        Logger.log("get_wicket_tacking_bowlers $data")
                        bestBatsmanTeamA =
                                gson.fromJson(data.toString(), TopThreeBatsman::class.java)
                        bindWicketTakingBowlers()
                    }
                })
    }
}
