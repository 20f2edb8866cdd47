package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.core.base.listener.callback.ChangeListener
import app.core.base.util.AppUtils
import app.core.ui.FilterListener
import app.chart.WormMarkerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchGraphData
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener,
    ChangeListener {
    var matchId: Int = 0

    lateinit var liveMatchDetail: UpcomingMatchDetail
    var topThreeBatsman: TopThreeBatsman? = null
    var suggestedBattingOrder: SuggestedBattingOrder? = null
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    lateinit var overWiseRunComparision: OverWiseRunComparision

    /**
     * Rebuilds the over comparison chart from overWiseRunComparision. Both lateinit properties
     * must already be set, or this throws UninitializedPropertyAccessException. matchInfo must be
     * non-null whenever there is graph data. Only innings 2 and 4 produce rows; for any other
     * currentInning both lists stay empty and the chart ends up cleared.
     */
    fun populateOverComparisonChart(teamAEnable: Boolean, teamBEnable: Boolean) {
        val teamAData = ArrayList<MatchGraphData>()
        val teamBData = ArrayList<MatchGraphData>()
        for (i in 0 until overWiseRunComparision.getGraphData().size) {
            /*
             split graph data per team: innings 1 and 2 while the second inning is running,
             innings 3 and 4 while the fourth inning is running.
              */
            when (liveMatchDetail.currentInning) {
                2 -> {
                    // In inning 2, team A gets only its own inning 1 rows. Any row with inning 2
                    // goes to team B, whatever its teamId, and rows from other innings are
                    // dropped.
                    if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 1) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.getGraphData()[i].inning == 2) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    }
                }
                4 -> {
                    // In inning 4, rows are matched by teamId for both innings 3 and 4. Rows from
                    // innings 1 and 2, or from other team ids, are dropped.
                    if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 3) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 4) {
                        teamAData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 3) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.getGraphData()[i].teamId && overWiseRunComparision.getGraphData()[i].inning == 4) {
                        teamBData.add(overWiseRunComparision.getGraphData()[i])
                    }
                }
            }
        }


        (findCachedView(R.id.chartOverComparision) as LineChart).clear()
        val mv = WormMarkerView(this@LiveMatchInsightsActivityKt)
        mv.setChartView(findCachedView(R.id.chartOverComparision) as LineChart?)
        (findCachedView(R.id.chartOverComparision) as LineChart?)!!.marker = mv
        val dataSets = ArrayList<ILineDataSet>()
        val teamAValues = ArrayList<Entry>()
        val teamBValues = ArrayList<Entry>()
        if (teamAEnable) {
            (findCachedView(R.id.tvOverComparisionTeamAName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            var label: String
            for (i in teamAData.indices) {
                label =
                    "${overWiseRunComparision.getMatchInfo()!!.getTeamAName()} : ${teamAData[i].totalScore.toString()}(${teamAData[i].over})"
                // Points are paired by list index, not by over number. If team A has 20 rows and
                // team B has 8, the first 8 labels show both teams and the remaining 12 show team
                // A only.
                if (i < teamBData.size) {
                    label =
                        "${label}\n${overWiseRunComparision.getMatchInfo()!!.getTeamBName()} : ${teamBData[i].totalScore.toString()}(${teamBData[i].over})"
                }
                // The label is carried as the entry's data object. x is the over and y is the
                // running total.
                teamAValues.add(
                    Entry(
                        teamAData[i].over.toFloat(),
                        teamAData[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        label
                    )
                )
            }
            // add the team's data set
            if (teamAValues.size > 0) {
                // Team A takes color index 0 and team B index 1, so the config must list at least
                // two colors when both teams are shown. parseColor throws IllegalArgumentException
                // on a string it cannot parse.
                dataSets.add(
                    createRunLineDataSet(
                        teamAValues,
                        overWiseRunComparision.getMatchInfo()!!.getTeamAName(),
                        Color.parseColor(overWiseRunComparision.getGraphConfig()!!.color.get(0))
                    )
                )
            }

        } else {
            (findCachedView(R.id.tvOverComparisionTeamAName) as TextView).paintFlags = 0
        }
        if (teamBEnable) {
            // add data set...
            (findCachedView(R.id.tvOverComparisionTeamBName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            var label: String
            for (i in teamBData.indices) {
                // Team B's label starts with team A's score at the same index when one exists.
                // Otherwise it starts empty.
                label =
                    if (i < teamAData.size) {
                        "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAData[i].totalScore.toString()}(${teamAData[i].over})"
                    } else {
                        ""
                    }
                // The newline is added only when a team A line precedes it, so a team-B-only label
                // has no leading blank line.
                label =
                    "$label${if (!AppUtils.isEmpty(label)) "\n" else ""}${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBData[i].totalScore.toString()}(${teamBData[i].over})"
                teamBValues.add(
                    Entry(
                        teamBData[i].over.toFloat(),
                        teamBData[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        label
                    )
                )
            }
            // add the team's data set
            if (teamBValues.size > 0) {
                dataSets.add(
                    createRunLineDataSet(
                        teamBValues,
                        overWiseRunComparision.getMatchInfo()!!.getTeamBName(),
                        Color.parseColor(overWiseRunComparision.getGraphConfig()!!.color.get(1))
                    )
                )
            }
        } else {
            (findCachedView(R.id.tvOverComparisionTeamBName) as TextView).paintFlags = 0
        }
        // With both teams disabled, or no rows, the chart is cleared instead of being given an
        // empty LineData.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            // set data
            (findCachedView(R.id.chartOverComparision) as LineChart?)!!.setData(data)
            (findCachedView(R.id.chartOverComparision) as LineChart?)!!.invalidate()
            ((findCachedView(R.id.chartOverComparision) as LineChart?)!!.data as LineData).isHighlightEnabled = true
            (findCachedView(R.id.chartOverComparision) as LineChart?)!!.animateXY(500, 0)
        } else {
            (findCachedView(R.id.chartOverComparision) as LineChart?)!!.clear()
        }
    }

    /**
     * Builds one team's line with values hidden, black 3f point circles and a 2f line in the given
     * color.
     */
    fun createRunLineDataSet(
        values: ArrayList<Entry>,
        title: String,
        color: Int
    ): LineDataSet {
        // create a data set for the given entries
        val lineDataSet = LineDataSet(values, title)
        lineDataSet.setDrawValues(false)
        lineDataSet.setColor(color)
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

}
