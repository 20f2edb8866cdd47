/*
 * Bundles a player's bowling figures, recent matches, chart statements and chart datasets in one
 * object. Nullable members default to null, while each lateinit chart dataset throws if it is read
 * before being assigned.
 */
package com.norvirex.norvirex.model

import java.util.ArrayList

/** A player's bowling insights (insights/player-bowling). */
class BowlingInsights {
    var bowling: MutableList<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    var bowlingInsightsStatements: BowlingInsightsStatements? = null
    lateinit var bowlingPositionGraphData: InningsGraphData<PlayerOverRunsGraph>
    lateinit var playerTypeOfWicketGraphData: BatsmanHandGraphData<List<OutTypeGraph>>
    lateinit var wicketMatchInfoGraphData: InningsGraphData<WicketMatchInfoGraph>
    lateinit var typesOfRunsGraphData: BatsmanHandGraphData<TypeOfRunsGraphModel>
    var extrasGraphData: ExtrasGraphData? = null
    lateinit var positionWiseWicketsData: InningsGraphData<PlayingPositionGraph>
    /**
     * Uses java.util.ArrayList as imported, the same type that Kotlin's ArrayList stands for on
     * the JVM.
     */
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    lateinit var insightsGraphConfigKt: InsightsGraphConfig
}
