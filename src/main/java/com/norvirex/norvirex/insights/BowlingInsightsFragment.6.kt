package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.OnClick
import app.core.common.util.AppUtils
import app.insights.fragment.InsightsLoader
import app.core.base.FilterListener
import app.core.base.DataCallback
import app.core.common.listener.ChangeNotifier
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback,
    ChangeNotifier.ChangeListener {
    private var bowlingInsights: BowlingInsights? = null
    private lateinit var pieEntries: ArrayList<PieEntry>
    private lateinit var lhbEntries: ArrayList<PieEntry>
    private lateinit var extrasEntries: ArrayList<PieEntry>
    private var contentId: String? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private lateinit var gson: Gson
    private val positionWiseWicketsKey = ""
    private var presenter: InsightsLoader? = null
    private var endIndex: Int? = null
    private var selectedIndex: Int? = null
    private var bowlerFilters: ArrayList<FilterModel>? = null
    private val extrasLabel2 = ""
    private val battingLabel = ""
    private val bowlingLabel = ""
    private val extrasLabel = ""
    private var dismissalLabel: String? = null
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var selectedBatsmanId: Int? = null
    private var battingStyle: String? = null
    private var dateRange: String? = null
    private var selectedFilter: String? = null
    private var currentTitle: String? = null
    private var playerId: Int? = null

    /**
     * Shares right away below API 23, where storage access is granted at install time. On newer
     * versions it shares only if the runtime permission is already held. Otherwise it first shows
     * an explanation dialog that can lead to the system request.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                val onClick = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.dcl.R.id.btnNegative -> {
                            setIconsVisibility(true)
                        }
                        com.norvirex.dcl.R.id.btnPositive -> {
                            // The fragment's own requestPermissions is used, so the answer is
                            // delivered to this fragment's onRequestPermissionsResult with code
                            // 102.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

                // The positive button starts the system permission request. The negative button
                // only restores the icons and does not share.
                AppUtils.showDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClick)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_bowling_insights, container, false)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Only request code 102 is handled here. It must match the code passed to
        // requestPermissions in checkStoragePermission, or the result is silently ignored.
        when (requestCode) {
            102 -> {
                // The grant is re-read from the context instead of from grantResults, so sharing
                // goes ahead whenever the permission is held, whatever the dialog reported.
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareInsights()
                } else {
                    // On denial the icons are made visible again, just as when "not now" is chosen
                    // in the explanation dialog.
                    setIconsVisibility(true)
                    AppUtils.showToast(activity,
                        getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG,
                        false)
                }
            }
        }
    }

    companion object

    // Maps a run value (0, 1, 2, 4, 6, or 7 for a wicket) to its label
    fun getRunTypeLabel(value: Int): String {
        // Values 3, 5 and anything outside the listed cases map to an empty label, so callers get
        // text even for unexpected values.
        return when (value) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the call registered under this tag every time the fragment stops. The tag has to
        // be the same one used when the insights request is made.
        ApiCallManager.cancelCall("get_player_bowling_insights")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWicketViews()
        setupCharts()
        setupMatchWicketChart()
        setupTypesOfRunsChart()

        // The wicket-type and extras pie charts share one style, and the position-wise wickets bar
        // chart uses the bar style. All of these run after the view is inflated, since they look
        // up views in it.
        stylePieChart(findView(R.id.chartTypeOfWicket) as PieChart)
        stylePieChart(findView(R.id.chartExtras) as PieChart)
        styleChart(findView(R.id.chartPositionWiseWickets)  as BarChart)

        setupListeners()
    }

    /**
     * Each tab handler follows the same pattern. The chosen tab gets the highlight colour and
     * underline. The other two get white text and paint flags set to DITHER_FLAG alone, which
     * clears any other flags they had. Then the extras chart and its legend are redrawn from that
     * tab's entry list.
     */
    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData()
    {
        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        // pieEntries is lateinit. Tapping this tab before it is assigned throws
        // UninitializedPropertyAccessException.
        populatePieChart(findView(R.id.chartExtras) as PieChart, pieEntries, findView(R.id.chartExtrasLegend) as TableLayout)
    }

    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData()
    {
        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        populatePieChart(findView(R.id.chartExtras) as PieChart, lhbEntries, findView(R.id.chartExtrasLegend) as TableLayout)
    }

    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData()
    {
        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).setPaintFlags(android.graphics.Paint.DITHER_FLAG)
        (findView(R.id.tvExtraLHB) as com.norvirex.android.view.TextView).setPaintFlags(android.graphics.Paint.DITHER_FLAG)
        (findView(R.id.tvExtraRHB) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or android.graphics.Paint.UNDERLINE_TEXT_FLAG)

        populatePieChart(findView(R.id.chartExtras) as PieChart, extrasEntries, findView(R.id.chartExtrasLegend) as TableLayout)

    }

    /**
     * Runs tabs follow the same highlight pattern as the extras tabs. They then rebind the
     * types-of-runs view from the matching slice of typesOfRunsGraphData.
     */
    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData()
    {
        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        // bowlingInsights is non-null only after data arrives. Tapping a runs tab before then
        // throws a NullPointerException.
        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData()
    {
        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)

        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData()
    {
        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (findView(R.id.tvRunsAll) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvRunsLHB) as com.norvirex.android.view.TextView).setPaintFlags(Paint.DITHER_FLAG)
        (findView(R.id.tvRunsRHB) as com.norvirex.android.view.TextView).setPaintFlags((findView(R.id.tvExtraAll) as com.norvirex.android.view.TextView).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        bindTypesOfRuns(bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    fun getExtrasLabel2(): String = extrasLabel2

    fun getBattingLabel(): String = battingLabel

    fun getBowlingLabel(): String = bowlingLabel

}
