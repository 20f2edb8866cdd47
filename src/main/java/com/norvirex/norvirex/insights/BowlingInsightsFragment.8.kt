package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.base.listener.Listeners
import app.common.base.util.DialogUtils
import app.common.core.DataCallback
import app.common.core.FilterListener
import app.insights.fragment.FilterDialogFragment
import app.insights.fragment.InsightsLoader
import app.insights.fragment.InsightsType
import app.insights.fragment.WagonWheelFilterDialogFragment
import c.g.a.a.a.b_2
import c.g.a.a.a.g.a_2
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.util.ArrayList

/**
 * Bowling insights screen. It implements FilterListener, so each filter dialog opened below sets
 * this fragment as its target.
 */
class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, Listeners.ChangeListener {
    var insightsLoader: InsightsLoader? = null
    var gson: Gson? = null
    var text: String? = null
    var label: String? = null
    var caption: String? = null
    var note: String? = null
    var key: String? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelItems: ArrayList<WagonWheelDataItem>? = null
    var typeface: Typeface? = null
    var barEntries: ArrayList<BarEntry>? = null
    var barValues: ArrayList<BarEntry>? = null
    var barItems: ArrayList<BarEntry>? = null
    var pieEntries: ArrayList<PieEntry>? = null
    var pieValues: ArrayList<PieEntry>? = null
    var contentView: View? = null
    var value: String? = null
    var title: String? = null
    var count: Int? = null
    val fixedText: String
    val fixedLabel: String
    val fixedCaption: String
    val fixedNote: String
    var total: Int? = null

    companion object

    /**
     * Uses findCachedViewById throughout, so call it only once the fragment's view exists. Every
     * handler below looks its views up again when it runs.
     */
    fun initListeners() {

        (findCachedViewById(R.id.btnAction) as Button).setOnClickListener {
            onActionButtonClick(this)
        }
        (findCachedViewById(R.id.rvLastMatches) as RecyclerView).addOnItemTouchListener(object : a_2() {
            override fun a(adapter: b_2<*, *>?, view: View?, position: Int) {
                super.a(adapter, view, position)
                // The two ids come from different R classes (the app's and com.norvirex.dcl).
                // Both get the same tooltip, shown for 2000 ms.
                if (view!!.id == R.id.tvEconomy) {
                    showTooltip(view, "Test Match", 2000L)
                } else if (view.id == com.norvirex.dcl.R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000L)
                }
            }

            // A long press on a row asks for confirmation before leaving for the full scoreboard.
            // NEGATIVE only dismisses the dialog.
            override fun e(adapter: b_2<*, *>, view: View, position: Int) {
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {

                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            val intent = Intent(activity, ScoreBoardActivity::class.java)
                            intent.putExtra("showHeroes", true)
                            intent.putExtra("fromMatch", true)
                            // The row is read from the adapter when YES is pressed, using the
                            // position from the original tap. The adapter's list must still hold
                            // that index when the dialog is answered.
                            val lastMatch = lastMatchesAdapter!!.d()[position] as LastMatch
                            val matchId = lastMatch.matchId
                            // The !! throws if the tapped match has no id, so the scoreboard only
                            // ever opens with a concrete match_id.
                            intent.putExtra("match_id", matchId!!)
                            startActivity(intent)

                        }
                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    }
                }
                DialogUtils.showAlertDialog(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "YES", "No", dialogClickListener, true)
            }
        })


        (findCachedViewById(R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).setOnClickListener {
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            // The fragment must be hosted by PlayerInsighsActivity, or this cast throws
            // ClassCastException. The host's current tournament, overs, team, ball type, innings
            // and year filters are forwarded so the full list uses the same selection.
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.getName())
            intent.putExtra("extra_type", InsightsType.BOWLING_INSIGHTS)
            // Extra keys are matched by exact string, so this one must stay spelled exactly as
            // CurrentFormViewAllActivity reads it.
            intent.putExtra("Conntent Id", selectedInnings)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournaments)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).overs)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teams)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballType)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).matchInning)
            intent.putExtra("year", (activity as PlayerInsighsActivity).year)
            startActivity(intent)
        }

        // The listener is attached to the scroll view's ViewTreeObserver, so it fires on any
        // scroll change in that tree.
        val scrollView = findCachedViewById(R.id.nestedScrollView) as NestedScrollView

        // Animate each chart when it is visible after a scroll
        scrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollBounds = Rect()

                val nestedScrollView = findCachedViewById(R.id.nestedScrollView) as NestedScrollView?
                nestedScrollView!!.getHitRect(scrollBounds)


                // All charts use the same 2000 ms duration on both axes, so they animate in step.
                if (isChartVisible(findCachedViewById(R.id.chartOverCount) as BarChart?)) {

                    (findCachedViewById(R.id.chartOverCount) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartTotalRuns) as BarChart?)) {
                    (findCachedViewById(R.id.chartTotalRuns) as BarChart?)!!.animateXY(2000, 2000)
                }
                if (isChartVisible(findCachedViewById(R.id.chartTotalWickets) as BarChart?)) {
                    (findCachedViewById(R.id.chartTotalWickets) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartTypeOfWicket) as PieChart?)) {
                    (findCachedViewById(R.id.chartTypeOfWicket) as PieChart?)!!.animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartExtras) as PieChart?)) {
                    (findCachedViewById(R.id.chartExtras) as PieChart?)!!.animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartPositionWiseWickets) as BarChart?)) {
                    (findCachedViewById(R.id.chartPositionWiseWickets) as BarChart).animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartMatchWicket) as BarChart?)) {
                    (findCachedViewById(R.id.chartMatchWicket) as BarChart?)!!.animateXY(2000, 2000)
                }

                if (isChartVisible(findCachedViewById(R.id.chartTypesOfRuns) as BarChart?)) {
                    (findCachedViewById(R.id.chartTypesOfRuns) as BarChart?)!!.animateXY(2000, 2000)
                }
            }
        })
        (findCachedViewById(R.id.ivShareCurrentForm) as SquaredImageView).setOnClickListener {
            // The share steps run in this order: loading off, the card revealed, share text and
            // name set, the share started, then afterShare. Text and name must be set before
            // startShare so they go into that share. The same sequence repeats for each card
            // below.
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardCurrentForm) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.lastMatches!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.lastMatches!!.name)
            startShare(this)
            afterShare(this)
        }

        (findCachedViewById(R.id.ivInfoCurrentForm) as SquaredImageView).setOnClickListener {
            // Info icons show their chart's helpText with a duration of 0L, not the 2000L used for
            // the match-row tooltips.
            showTooltip(findCachedViewById(R.id.ivInfoCurrentForm) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.lastMatches!!.helpText, 0L)
        }
        (findCachedViewById(R.id.ivShareBowlingPosition) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardBowlingPosition) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.bowlingPosition!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.bowlingPosition!!.name)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoBowlingPosition) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoBowlingPosition) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0L)
        }
        (findCachedViewById(R.id.ivShareTypeOfWicket) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardTypeOfWickets) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.typesOfWicket!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.typesOfWicket!!.name)
            startShare(this)
            afterShare(this)
        }

        (findCachedViewById(R.id.ivInfoTypeOfWicket) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoTypeOfWicket) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0L)
        }
        (findCachedViewById(R.id.ivShareTypeOfRuns) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardTypeOfRuns) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.typesOfRuns!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.typesOfRuns!!.name)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoTypeOfRuns) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoTypeOfRuns) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0L)
        }

        (findCachedViewById(R.id.ivShareExtras) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardExtras) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.extras!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.extras!!.name)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoExtras) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoExtras) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.extras!!.helpText, 0L)
        }

        (findCachedViewById(R.id.ivShareWickets) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardWickets) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.wicketsInInnings!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.wicketsInInnings!!.name)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoWickets) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoWickets) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0L)
        }

        (findCachedViewById(R.id.ivFilterWickets) as SquaredImageView).setOnClickListener {
            // Filters are loaded before the dialog is built, so wicketFilters is filled when it
            // goes into the bundle.
            loadWicketFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", getWicketsLabel())
            // Bundle.putParcelableArrayList needs an ArrayList of Parcelable. This cast is
            // unchecked and fails only when the list is not an ArrayList.
            args.putParcelableArrayList("filter_data", wicketFilters as ArrayList<out Parcelable>)
            // The current selection is passed so the dialog can mark it. overCount must be set
            // before this click, or the !! throws.
            args.putInt("selectedFilter", overCount!!)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            // Requires the fragment to be attached, since activity!! throws otherwise. Every
            // filter dialog here uses the tag "fragment_alert".
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
        (findCachedViewById(R.id.ivSharePositionWiseWickets) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardPositionWiseWickets) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.positionWicketsWise!!.shareText)
            setShareName(this, getInsights()!!.insightsGraphConfigKt.positionWicketsWise!!.name)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoPositionWiseWickets) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoPositionWiseWickets) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.positionWicketsWise!!.helpText, 0L)
        }
        (findCachedViewById(R.id.ivFilterPositionWiseWickets) as SquaredImageView).setOnClickListener {
            loadPositionFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
            args.putString("filterType", getPositionWiseLabel())
            args.putParcelableArrayList("filter_data", positionFilters as ArrayList<out Parcelable>)
            // inningsIndex is a plain Int here, unlike the nullable values the other dialogs
            // unwrap.
            args.putInt("selectedFilter", inningsIndex)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (findCachedViewById(R.id.ivShareStat) as SquaredImageView).setOnClickListener {
            // The stats card shares text only. No share name is set before starting.
            setLoading(false)
            toggleLoading(this, false)
            revealWhenVisible(findCachedViewById(R.id.cardStats) as CardView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.stats!!.shareText)
            startShare(this)
            afterShare(this)
        }

        (findCachedViewById(R.id.ivFilterTypeOfRuns) as SquaredImageView).setOnClickListener {
            loadRunFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", getTypesOfRunsLabel())
            args.putParcelableArrayList("filter_data", runFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", typesOfRunsValue!!)
            // Only the runs, extras and wicket-type dialogs carry this extra note.
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (findCachedViewById(R.id.ivFilterExtra) as SquaredImageView).setOnClickListener {
            // The extras dialog reuses runFilters, and so does the wicket-type dialog below. Only
            // the label and the selected value differ.
            loadRunFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.extras))
            args.putString("filterType", getExtrasLabel())
            args.putParcelableArrayList("filter_data", runFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", wagonWheelValue!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (findCachedViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView).setOnClickListener {
            loadRunFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", getBattingLabel())
            args.putParcelableArrayList("filter_data", runFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", wicketTypesValue!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        (findCachedViewById(R.id.ivFilterBowlingPosition) as SquaredImageView).setOnClickListener {
            // The bowling-position dialog is filled from extraFilters, with bowlingPositionValue
            // as the current selection.
            loadExtraFilters(this)
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.bowling_position))
            args.putString("filterType", getBowlingPositionLabel())
            args.putParcelableArrayList("filter_data", extraFilters as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", bowlingPositionValue!!)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
        (findCachedViewById(R.id.ivShareWagonWheel) as SquaredImageView).setOnClickListener {
            setLoading(false)
            toggleLoading(this, false)
            // The wagon wheel reveals the ground image itself rather than a card. Like stats, it
            // sets no share name.
            revealWhenVisible(findCachedViewById(R.id.ivGround) as WagonWheelImageView)
            setShareText(this, getInsights()!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
            startShare(this)
            afterShare(this)
        }
        (findCachedViewById(R.id.ivInfoWagonWheel) as SquaredImageView).setOnClickListener {
            showTooltip(findCachedViewById(R.id.ivInfoWagonWheel) as SquaredImageView, getInsights()!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0L)
        }
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView).setOnClickListener {
            loadPositionFilters(this)
            // The wagon wheel opens its own dialog type. Besides the position filters, it receives
            // the full wagon-wheel data list, so it needs getInsights().wagonWheelData to be
            // non-null.
            val fragment = WagonWheelFilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", getBowlingLabel())
            args.putParcelableArrayList("filter_data", positionFilters as ArrayList<out Parcelable>)
            args.putParcelableArrayList("filter_data_list", getInsights()!!.wagonWheelData!! as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", selectedWagonWheelFilter)
            // The batsman id is looked up from defaultFilterValue on each open.
            args.putInt("selectedFilterBatId", findBatsmanId(defaultFilterValue))
            // Set false because this is the bowling view of the wagon wheel.
            args.putBoolean("isBatsman", false)
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.setTargetFragment(this, 0)
            fragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }
    }

}
