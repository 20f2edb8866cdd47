package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.google.gson.Gson
import common.helper.base.listener.ChangeHandler.ChangeListener
import common.helper.base.util.AppConstants
import common.helper.base.util.AppUtils
import common.helper.callback.DataCallback
import common.helper.callback.FilterListener
import app.insights.fragment.InsightsLoader
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    private var presenter: InsightsLoader? = null
    private var bowlingInsights: BowlingInsights? = null
    private var contentId: String? = null
    private var battingStyle: String? = ""
    private var dateRange: String? = ""
    private val bowlingLabel: String = AppConstants.BOWLING
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    private var bowlerFilters: ArrayList<FilterModel>? = null
    private var batsmenFilters: ArrayList<FilterModel>? = null
    private var inningsFilters: ArrayList<FilterModel>? = null
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var inningsIndex: Int = 0
    private var battingHand: String? = null
    private var gson: Gson? = null
    private var currentTitle: String? = null
    private var selectedFilter: String? = null
    private var titleValueList: List<TitleValueModel>? = null

    /**
     * Builds the wagon wheel legend rows.
     * Tapping a row filters the wagon wheel by that shot type.
     */
    private fun populateWagonLegend() {
        layLagend.removeAllViews()
        layLagend.visibility = View.VISIBLE
        val wheel = resources.obtainTypedArray(R.array.wagon_colors)
        val wagonLegend = resources.obtainTypedArray(R.array.wagon_legends)
        // The legend length comes from wagon_colors, so wagon_legends needs at least as many
        // entries.
        val len = wheel.length()
        for (i in 0 until len) {
            val tablerow =
                layoutInflater.inflate(R.layout.table_row_legend, layLagend, false) as TableRow
            layLagend.addView(tablerow)
            tablerow.tag = wagonLegend.getText(i)
            val colorView = tablerow.getChildAt(0) as LinearLayout
            val rb = tablerow.getChildAt(1) as TextView
            rb.setPadding(10, 0, 5, 0)
            rb.paintFlags = rb.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            colorView.setBackgroundColor(wheel.getColor(i, 0))
            rb.text = wagonLegend.getText(i)
            rb.isSelected = true
            tablerow.setOnClickListener {
                    v ->

                when (v.tag.toString().trim { it <= ' ' }) {
                    "Dots" -> {
                        applyShotFilter(0)
                    }
                    "Singles" -> {
                        applyShotFilter(1)
                    }
                    "2's and 3's" -> {
                        applyShotFilter(2)
                    }
                    "Fours" -> {
                        applyShotFilter(4)
                    }
                    "Sixes" -> {
                        applyShotFilter(6)
                    }
                    "Out" -> {
                        applyShotFilter(7)
                    }
                }
            }
        }
    }

    /**
     * Shows the wagon wheel with all shots selected when at least one entry has usable data,
     * otherwise shows the empty view.
     */
    private fun updateWagonWheelView() {
        // A null list and an empty list both take the else branch.
        if (wagonWheelData?.isNullOrEmpty() == false) {
            var hasPercentageData = false
            for (wagon in wagonWheelData!!) {
                // An entry counts as usable unless its degrees and percentage are both "0" or both
                // empty. For example, ("45", "0") counts and ("0", "0") does not. Both fields must
                // be non-null here.
                if (!(wagon.wagonDegrees!!.equals("0", true) && wagon.wagonPercentage!!.equals("0", true)) &&
                    !(AppUtils.isEmptyString(wagon.wagonDegrees) && AppUtils.isEmptyString(wagon.wagonPercentage))
                ) { // neither 0,0 nor empty
                    hasPercentageData = true
                    break
                }
            }

            if (hasPercentageData) {
                // Resources and the layout inflater are only touched while the fragment is added.
                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel.visibility = View.VISIBLE

                    populateWagonLegend()
                    // -1 selects every shot type.
                    applyShotFilter(-1)

                    Handler().postDelayed({
                        applyShotFilter(-1)//Default select ALL when Open screen
                    }, 500)
                    tvWagonWheelReset.setOnClickListener {

                        applyShotFilter(-1)
                    }
                }

            } else {
                layEmptyView.visibility = View.VISIBLE
                // Clearing the draw data before redraw removes shots left from an earlier load.
                ivGround.setDrawDataAll(ArrayList())
                layLagend.visibility = View.GONE
                ivGround.redraw()
                rtlWagonNote.visibility = View.GONE
            }

            // The filter and share icons stay visible whenever the list has entries, even if none
            // of them is usable.
            ivFilterWagonWheel.visibility = View.VISIBLE
            ivShareWagonWheel.visibility = View.VISIBLE
            ivFilterWagonWheel.visibility = View.VISIBLE

        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            layLagend.visibility = View.GONE
            ivGround.redraw()
            // INVISIBLE keeps the icons' layout space, unlike GONE.
            ivFilterWagonWheel.visibility = View.INVISIBLE
            ivShareWagonWheel.visibility = View.INVISIBLE
            ivFilterWagonWheel.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
    }

    private fun initInningsFilter() {
        // Both lists are created together, so after this block neither is null.
        if (inningsFilters == null) {
            inningsFilters = ArrayList()
            inningsWicketGraphs = ArrayList()
        }
        if (inningsFilters != null && inningsWicketGraphs != null) {
            // Both lists are cleared before rebuilding, so repeated calls never add the same
            // entries twice.
            inningsFilters?.clear()
            inningsWicketGraphs?.clear()
            inningsFilters?.add(FilterModel("All Innings", true))
            // Index 0 is always "All Innings". The two lists are filled in step, so filter i
            // selects wicket graph i.
            inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
            // An innings is offered only when its position graph data is non-empty. Its wicket
            // graph is then taken from the same slot.
            if (bowlingInsights!!.bowlingPositionGraphData.one != null && !bowlingInsights!!.bowlingPositionGraphData.one!!.isEmpty()) {
                inningsFilters?.add(FilterModel("1st Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
            }
            if (bowlingInsights!!.bowlingPositionGraphData.two != null && !bowlingInsights!!.bowlingPositionGraphData.two!!.isEmpty()) {
                inningsFilters?.add(FilterModel("2nd Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
            }

            if (bowlingInsights!!.bowlingPositionGraphData.three != null && !bowlingInsights!!.bowlingPositionGraphData.three!!.isEmpty()) {
                inningsFilters?.add(FilterModel("3rd Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
            }

            if (bowlingInsights!!.bowlingPositionGraphData.four != null && !bowlingInsights!!.bowlingPositionGraphData.four!!.isEmpty()) {
                inningsFilters?.add(FilterModel("4th Innings", false))
                inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
            }
        }
    }

    private fun shareInsights() {
        // Any failure while building the image or showing the sheet is logged and does not
        // propagate.
        try {
            val bitmap = createShareImage()

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", selectedFilter)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", currentTitle)
            shareBottomSheetFragment.arguments = bundle
            // This requires an attached activity. If it is missing, the exception is caught below.
            shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            setLoading(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setLoading(true)
        }
    }

    companion object
}
