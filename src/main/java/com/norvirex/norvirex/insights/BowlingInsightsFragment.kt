package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.core.common.DataCallback
import app.core.common.FilterListener
import app.insights.fragment.InsightsLoader
import app.insights.fragment.InsightsResult
import app.core.ui.listeners.callbacks.ChangeListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), FilterListener, DataCallback, ChangeListener {
    /**
     * Nullable but starts at 0, so a read before an id is set sees 0, not null.
     */
    private var playerId: Int? = 0

    // Keys of the chart filters
    private val extrasLabel2 = "filterTypesOfRuns"
    private val extrasKey = "filterExtras"
    private val battingLabel = "filterTypesOfWickets"
    private val bowlingPositionKey = "filterBowlingPosition"
    private val bowlingLabel = "filterWagonWheel"
    private val extrasLabel = "filterWicketsInInnings"
    private val positionWiseWicketsKey = "filterPositionWiseWickets"

    // Selected value of each filter
    private var typesOfRunsFilter: Int? = 0
    /**
     * Like the other filter selections, this starts at 0, yet null stays possible because the type
     * allows it.
     */
    private var extraFilter: Int? = 0
    private var typesOfWicketsFilter: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var wagonWheelFilter: Int? = 0
    /**
     * Starts at "All" rather than a single batting hand.
     */
    private var battingHand = "All"

    /**
     * Both indexes start at 0, the first position.
     */
    private var selectedIndex = 0
    private var inningsIndex = 0

    // Header/metadata strings
    private lateinit var dismissalLabel: String
    private lateinit var dateRange: String
    private lateinit var ballType: String
    private lateinit var battingStyle: String
    private lateinit var contentId: String
    private lateinit var filterSeason: String
    private lateinit var selectedFilter: String
    private lateinit var currentTitle: String

    // Filter options and graph data
    private var batsmenFilters: ArrayList<FilterModel>? = null
    private var inningsFilters: ArrayList<FilterModel>? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    private var bowlerFilters: ArrayList<FilterModel>? = null
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var inningsFilters2: ArrayList<FilterModel>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var titleValues: List<TitleValueModel>? = null
    /**
     * Public and mutable, so code outside this fragment can replace the list too.
     */
    var lastMatches: List<LastMatch>? = null

    // UI graph entry lists
    private var overBarEntries: ArrayList<BarEntry>? = null
    private var matchWicketEntries: ArrayList<BarEntry>? = null
    private var inningsBarEntries: ArrayList<BarEntry>? = null
    private var lhbEntries: ArrayList<PieEntry>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var extrasEntries: ArrayList<PieEntry>? = null

    /**
     * This and chartView are lateinit too, so touching either before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var helpIconView: SquaredImageView
    private var bowlingInsights: BowlingInsights? = null
    private var mPresenter: InsightsLoader? = null
    private var presenter2: InsightsResult? = null
    var gson: Gson? = null
    private var typeface: Typeface? = null
    lateinit var chartView: View

    companion object
}
