package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import c.n.a.e_2
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import shared.android.base.ui.listeners.ChangeListener
import shared.android.base.util.Utils
import shared.android.views.InsightsListener
import app.insights.fragment.FilterDialogFragment
import shared.android.views.insights.InsightsGraphFragment
import shared.android.views.pager.StatesPagerAdapter

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    ChangeListener {

    var battingOrderAdapterA: InsightsGraphFragment? = null
    var battingOrderAdapterB: InsightsGraphFragment? = null
    var fieldingSectionView: InsightsGraphFragment? = null
    var extrasSectionView: InsightsGraphFragment? = null
    var firstBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    var secondBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    var keys: ArrayList<String>? = null
    var battingOrderSwapped = false
    lateinit var gson: Gson
    var matchId: Int = 0
    var filterData: ArrayList<FilterModel>? = null
    var inningsNumber: Int = 0
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var statesPagerAdapter: StatesPagerAdapter
    lateinit var statesPagerAdapterBowler: StatesPagerAdapter
    var matchType = -1

    fun loadBattingPage(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapter.getFragment(position)
        // Page 0 shows team A and page 1 shows team B. Any other position is ignored.
        if (position == 0 && fragment is InsightsGraphFragment) {
            // Each page is bound only on its first visit. Once the field is set, later calls for
            // the same position do nothing, even if the data has since changed.
            if (battingOrderAdapterA == null) {
                battingOrderAdapterA = (statesPagerAdapter.getFragment(position) as InsightsGraphFragment)
                battingOrderAdapterA?.let { battingOrderAdapterA ->
                    if (battingOrderAdapterA.activity != null) {

                        // The swapped flag picks between the actual and the suggested order. It
                        // must match the flag used in parseLiveMatchData, because only that one of
                        // the two lateinit orders is assigned there. Reading the other throws
                        // UninitializedPropertyAccessException.
                        if (battingOrderSwapped) {
                            battingOrderAdapterA.bindData(
                                actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                                actualSuggestedBattingOrder.graphConfig!!.titles,
                                actualSuggestedBattingOrder.matchInfo!!.teamAId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        } else {
                            battingOrderAdapterA.bindData(
                                suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                                suggestedBattingOrder.graphConfig!!.titles,
                                suggestedBattingOrder.matchInfo!!.teamAId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        }
                    }
                }
            }
        } else if (position == 1 && fragment is InsightsGraphFragment) {
            // Team B gets the same first-visit-only binding and the same flag rule as team A.
            if (battingOrderAdapterB == null) {
                battingOrderAdapterB = (statesPagerAdapter.getFragment(position) as InsightsGraphFragment)

                battingOrderAdapterB?.let { battingOrderAdapterB ->
                    if (battingOrderAdapterB.activity != null) {
                        if (battingOrderSwapped) {
                            battingOrderAdapterB.bindData(
                                actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                                actualSuggestedBattingOrder.graphConfig!!.titles,
                                actualSuggestedBattingOrder.matchInfo!!.teamBId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        } else {
                            battingOrderAdapterB.bindData(
                                suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                                suggestedBattingOrder.graphConfig!!.titles,
                                suggestedBattingOrder.matchInfo!!.teamBId!!,
                                liveMatchDetail,
                                battingOrderSwapped
                            )
                        }


                    }
                }
            }
        }

    }

    fun loadBowlingPage(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapterBowler.getFragment(position)
        if (position == 0 && fragment is InsightsGraphFragment) {
            // On the bowling pager, page 0 takes firstBowlingSections and page 1 takes
            // secondBowlingSections. As with the batting pages, each one is bound only on its
            // first visit.
            if (fieldingSectionView == null) {
                fieldingSectionView = (statesPagerAdapterBowler.getFragment(position) as InsightsGraphFragment)
                fieldingSectionView?.let { fieldingSectionView ->
                    if (fieldingSectionView.activity != null) {
                        fieldingSectionView.bindBowlingSections(firstBowlingSections)
                    }
                }
            }
        } else if (position == 1 && fragment is InsightsGraphFragment) {
            if (extrasSectionView == null) {
                extrasSectionView = (statesPagerAdapterBowler.getFragment(position) as InsightsGraphFragment)

                extrasSectionView?.let { extrasSectionView ->
                    if (extrasSectionView.activity != null) {
                        extrasSectionView.bindBowlingSections(secondBowlingSections)
                    }
                }
            }
        }

    }

    public fun fetchFightingTotal(overType: String) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_fighting_total_insights",
            NorviRex.apiClient.getLiveFightingTotal(
                Utils.getApiHeader(this),
                NorviRex.getApp().getAccessToken(),
                matchId,
                overType
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The progress dialog is dismissed before the error check, so it closes on
                    // both the failure path and the success path.
                    Utils.dismissProgress(dialog)
                    if (errorResponse != null) {
                        e_2.a("err $errorResponse")
                        // If the request fails, the fighting-total card is hidden rather than left
                        // showing stale or empty content.
                        findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val obj = baseResponse?.data as JsonObject
                    e_2.a("get_fighting_total_insights $obj")
                    // The result has to be stored with setFightingTotal before bindFightingTotal
                    // runs, since binding reads what was just set.
                    setFightingTotal(gson.fromJson<FightingTotal>(obj.toString(), FightingTotal::class.java))
                    bindFightingTotal()
                }
            })

    }


     fun checkMatchOver(data: String?) {
        // Once type 3 has been seen, every later call returns here. This means the "match is over"
        // alert is shown at most once.
        if (matchType == 3)
            return
        val jsonObject=JSONObject(data)
        // This records the latest type even when it is not 3, so later calls compare against the
        // newest value.
        matchType = jsonObject.getInt("type")
        // Type 3 marks a match that has ended
        if (matchType == 3) {


        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    // The OK button moves to the past-insights screen for the same match id. It
                    // then finishes this screen, so Back does not return to the live view.
                    val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                    intent.putExtra("match_id", matchId)
                    intent.putExtra("pro_from_tag", "LiveToPast")
                    startActivity(intent)
                    finish()

                }
            }
        }
            Utils.showAlertDialog(this, getString(R.string.match_is_over_now), getString(R.string.match_is_over_msg), getString(R.string.btn_ok), "", listener, false)
    }
    }


    public fun parseLiveMatchData(data: String?) {
        // The live payload may hold both batting orders, but only the one matching
        // battingOrderSwapped is parsed and shown.
        gson = Gson()
        val jsonObject=JSONObject(data)
        val matchDetail = jsonObject.optJSONObject("match_score")
        val battingOrderSuggested = jsonObject.optJSONObject("suggested_batting_order")
        val battingOrderActual = jsonObject.optJSONObject("actual_batting_order")
        val overWiseRunComparison = jsonObject.optJSONObject("over_wiser_run_comparison")
        // liveMatchDetail has to be assigned first, because populateMatchViews and the innings
        // check below both read it.
        liveMatchDetail = gson.fromJson<UpcomingMatchDetail>(matchDetail.toString(), UpcomingMatchDetail::class.java)
        populateMatchViews()
        if (battingOrderSwapped == false) {
            suggestedBattingOrder = gson.fromJson<SuggestedBattingOrder>(battingOrderSuggested.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder2()
        } else {
            actualSuggestedBattingOrder = gson.fromJson<SuggestedBattingOrder>(battingOrderActual.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder()
        }

        // The over-wise comparison card is shown only in innings 2 and 4. In every other innings
        // it is hidden, and the comparison field is left as it was.
        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            overWiseRunComparision = gson.fromJson(overWiseRunComparison.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
        }

    }


    fun showFilterDialog(filterType: String, selectedFilter:Int) {

        // The over filters must be populated before filterData is placed in the dialog arguments,
        // or the dialog would get an empty or outdated list.
        populateOverFilters()

        val filterDialog = FilterDialogFragment.newInstance()
        filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.select_over_type))
        bundle.putString("filterType", filterType)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedFilter)
        filterDialog.arguments = bundle
        // The dialog can be dismissed without a selection, so callers cannot assume a filter is
        // always chosen.
        filterDialog.isCancelable = true
        filterDialog.show(supportFragmentManager, "fragment_alert")

    }


}
