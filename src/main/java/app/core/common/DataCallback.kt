/*
 * Declares what an insights tab and its host exchange: the InsightsLoader, a loading flag, daily
 * wicket-innings data, and two sets of chart configs.
 */
package app.core.common

import app.insights.fragment.InsightsLoader
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.InningsGraphData
import com.norvirex.norvirex.model.WicketMatchInfoGraph

/**
 * What an insights host (PlayerInsighsActivity) tells an insights tab: the chart labels of its
 * graph configs (and whether to reload), progress, and the tab's stats adapter.
 */
interface DataCallback {
    fun initializePresenter(): InsightsLoader?

    fun setDataProgressBar(loading: Boolean)

    fun setDataDailyWicketInning(clear: Boolean, data: InningsGraphData<WicketMatchInfoGraph>?)

    /**
     * Every config has the same type, so a caller that swaps two of them still compiles and passes
     * the wrong config; the order here is the contract. makeServiceCall says whether the tab
     * should load again.
     */
    fun updateChange(
        statsGraphConfig: GraphConfig?,
        currentFormGraphConfig: GraphConfig?,
        battingPositionGraphConfig: GraphConfig?,
        typesOfRunsGraphConfig: GraphConfig?,
        wicketWhereHurtGraphConfig: GraphConfig?,
        whereHurtYourDismissedConfig: GraphConfig?,
        typesOfWicketGraphConfig: GraphConfig?,
        extrasGraphConfig: GraphConfig?,
        wicketsAgainstGraphConfig: GraphConfig?,
        positionWiseWicketsGraphConfig: GraphConfig?,
        positionWiseWicketsAgainstGraphConfig: GraphConfig?,
        bowlingPositionGraphConfig: GraphConfig?,
        wicketsInMatchesGraphConfig: GraphConfig?,
        runsAgainstGraphConfig: GraphConfig?,
        wagonWheelGraphConfig: GraphConfig?,
        violatedField: String?,
        makeServiceCall: Boolean
    )

    /**
     * Takes nearly the same configs as updateChange, but runsGraphConfig where updateChange has
     * wicketsInMatchesGraphConfig and no makeServiceCall, so the two lists are not
     * interchangeable.
     */
    fun onFragmentResult(
        statsGraphConfig: GraphConfig?,
        currentFormGraphConfig: GraphConfig?,
        battingPositionGraphConfig: GraphConfig?,
        typesOfRunsGraphConfig: GraphConfig?,
        wicketWhereHurtGraphConfig: GraphConfig?,
        whereHurtYourDismissedConfig: GraphConfig?,
        typesOfWicketGraphConfig: GraphConfig?,
        extrasGraphConfig: GraphConfig?,
        wicketsAgainstGraphConfig: GraphConfig?,
        positionWiseWicketsGraphConfig: GraphConfig?,
        positionWiseWicketsAgainstGraphConfig: GraphConfig?,
        bowlingPositionGraphConfig: GraphConfig?,
        runsGraphConfig: GraphConfig?,
        runsAgainstGraphConfig: GraphConfig?,
        wagonWheelGraphConfig: GraphConfig?,
        violatedField: String?
    )
}
