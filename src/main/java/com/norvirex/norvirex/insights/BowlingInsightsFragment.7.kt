package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import app.common.base.listeners.Callbacks.ChangeListener
import app.common.base.utils.AppUtils
import app.common.core.DataCallback
import app.common.core.FilterListener
import app.chart.WormMarkerView
import app.insights.fragment.InsightsLoader
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    var playerId: Int? = null
    lateinit var presenter: InsightsLoader
    lateinit var gson: Gson
    var overCount = 0
    var selectedFilter: String? = null
    lateinit var playerName: String
    var deepLinkUrl: String = ""
    var contentId: String = ""
    var titleValueList: List<TitleValueModel>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var battingHand: String? = null

    companion object

    fun applyShotFilter(shotFilter: Int) {
        // View fields and resources are used below, so nothing runs unless the fragment is
        // attached.
        if (!isAdded) {
            return
        }
        var filteredList: ArrayList<WagonWheelDataItem>? = arrayListOf()
        // With no over filter and "All" hands, filteredList is the same list object as
        // wagonWheelData, not a copy.
        if (overCount == 0 && battingHand.equals("All", true)) {
            filteredList = wagonWheelData
        } else {
            wagonWheelData!!.forEach {
                if (overCount == 0 && battingHand.equals("All", true)) {
                    filteredList.add(it)
                } else if (overCount > 0) {
                    if (battingHand.equals("All", true)) {
                        if (it.inning != null && it.inning == overCount) {
                            filteredList.add(it)
                        }
                    } else if (it.inning != null && it.inning == overCount) {
                        if ("${it.battingHand}".equals(battingHand, true)) {
                            filteredList.add(it)
                        }
                    }
                } else {
                    if ("${it.battingHand}".equals(battingHand, true)) {
                        filteredList.add(it)
                    }
                }
            }
        }
        // A negative shotFilter draws every ball left by the over and hand filters and hides the
        // count note.
        if (shotFilter >= 0) {
            val filteredDataList: ArrayList<WagonWheelDataItem> = arrayListOf()
            filteredList!!.forEach {
                // Only balls with a plotted position count: degrees or percentage must be non-"0",
                // and at least one must be non-empty.
                if (((!it.wagonDegrees!!.equals("0", true)) || (!it.wagonPercentage!!.equals("0", true)))
                        && (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage))) {
                    // Filter codes: 7 = wickets, 0 = dots (no runs and no extras), 1 = one run or
                    // one extra, 4 and 6 = boundaries of that value, 2 = more than one run that is
                    // not a boundary.
                    if (shotFilter == 7) {
                        if (it.isOut != null && it.isOut == 1) {
                            filteredDataList.add(it)
                        }
                    }
                    if (shotFilter == 0) {
                        if (it.run != null && it.run == 0 && it.extraRun != null && it.extraRun == 0) {
                            filteredDataList.add(it)
                        }
                    }
                    if (shotFilter == 1) {
                        if (it.run != null && it.run == 1) {
                            filteredDataList.add(it)
                        } else if (it.extraRun != null && it.extraRun == 1) {
                            filteredDataList.add(it)
                        }
                    }
                    // A four or six counts only when isBoundary is 1, so run value alone is not
                    // enough.
                    if (shotFilter == 4) {
                        if ((it.run != null && it.run == 4) || (it.extraRun != null && it.extraRun == 4)) {
                            if (it.isBoundary != null && it.isBoundary == 1) {
                                filteredDataList.add(it)
                            }
                        }
                    }
                    if (shotFilter == 6) {
                        if ((it.run != null && it.run == 6) || (it.extraRun != null && it.extraRun == 6)) {
                            if (it.isBoundary != null && it.isBoundary == 1) {
                                filteredDataList.add(it)
                            }
                        }
                    }
                    if (shotFilter == 2) {
                        if ((it.run!! > 1 || it.extraRun!! > 1) && it.isBoundary != null && it.isBoundary == 0) {
                            filteredDataList.add(it)
                        }
                    }
                }
            }
            ivGround.setDrawDataAll(filteredDataList)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // For example, three matching balls show the run-type label followed by " : 3".
            tvShotsCount.text = getRunTypeLabel(shotFilter) + " : " + filteredDataList.size
        } else {
            ivGround.setDrawDataAll(filteredList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    fun setupWicketTypeChart(wicketTypeList: List<OutTypeGraph>?) {
        val mv: MarkerView = WormMarkerView(context)
        mv.chartView = chartTypeOfWicket // set the marker to the chart

        chartTypeOfWicket!!.marker = mv

        val yEntry = ArrayList<PieEntry>()
        if (wicketTypeList != null && wicketTypeList.isNotEmpty()) {
            // The total includes every type, but only types with more than zero wickets get a
            // slice. Bowled 3 and caught 0 gives a total of 3 and one slice labelled "bowled : 3".
            var totalWicketType = 0
            for (i in 0 until wicketTypeList.size) {
                totalWicketType += wicketTypeList[i].totalWickets
                if (wicketTypeList[i].totalWickets.toFloat() > 0) {
                    yEntry.add(PieEntry(wicketTypeList[i].totalWickets.toFloat(),wicketTypeList[i].dismisstypeType, wicketTypeList[i].dismisstypeType + " : " + wicketTypeList[i].totalWickets))
                }
            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " " + totalWicketType
            populatePieChart(chartTypeOfWicket, yEntry, chartTypeOfWicketLegend)
        } else {
            lnrTypeOfWicketNote.visibility = View.GONE
            if (!yEntry.isEmpty()) {
                yEntry.clear()
            }
        }
    }

    /**
     * This appends to selectedFilter, so each call adds another link. The host activity must be
     * PlayerInsighsActivity. Spaces in the name become hyphens, so "A B" becomes "A-B".
     */
    fun buildShareText() {
        selectedFilter = StringBuilder().append(selectedFilter).append(" ").append(getString(
            R.string
                .deep_link_common, "https://sports.example/player-insight/" + playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))).toString()
    }
}
