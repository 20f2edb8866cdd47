/*
 * Loads the bowling insights of one past match as text rows and shows a score handed in from
 * outside. Both inputs can arrive before the view exists: setMatchScore stores the score and
 * loadInsights sets loadRequested, and onViewCreated replays whichever has been set. Once the view
 * exists, both methods act at once. A successful reply clears lnrInsights, then adds a bold header
 * per innings followed by one row per bowler.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchScoreModel

/**
 * The Bowling tab of PastMatchInsightActivityKT, for the host's match_id: per innings the bowling
 * side's figures and each bowler's overs, wickets, economy and dot balls. The host calls
 * loadInsights when the tab is first selected, and setMatchScore with the score the Batting tab
 * loaded.
 */
class MatchBowlingInsightFragment : Fragment() {

    /**
     * The last score passed to setMatchScore, kept so that a view created later can still show it.
     */
    private var score: MatchScoreModel? = null
    // loadInsights before the view exists loads once the view is made.
    private var loadRequested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_insight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replays a score that was set before the view existed.
        if (score != null) {
            showMatchScore(score!!)
        }
        // loadRequested is never reset, so after the first request a recreated view loads the
        // insights again on its own.
        if (loadRequested) {
            loadInsights()
        }
    }

    fun setMatchScore(matchScoreModel: MatchScoreModel) {
        score = matchScoreModel
        // Without a view, the score waits in the field until onViewCreated shows it.
        if (view != null) {
            showMatchScore(matchScoreModel)
        }
    }

    /**
     * requireView throws without a view, which is why both callers check for the view first.
     */
    private fun showMatchScore(score: MatchScoreModel) {
        requireView().findViewById<TextView>(R.id.tvMatchScore)!!.text = getString(R.string.past_match_score,
                score.firstTeamName, score.firstTeamScore, score.firstTeamOvers,
                score.secondTeamName, score.secondTeamScore, score.secondTeamOvers, score.result)
    }

    fun loadInsights() {
        loadRequested = true
        // The flag is set before this return, so a call made before the view exists is deferred
        // rather than lost.
        val view = view ?: return
        val tvMessage = view.findViewById<TextView>(R.id.tvInsightsMessage)!!
        // Made visible again because an earlier successful load hid it.
        tvMessage.visibility = View.VISIBLE
        tvMessage.text = getString(R.string.past_insights_loading)
        val matchId = requireActivity().intent.getIntExtra("match_id", 0)
        val call = NorviRex.apiClient.getPastMatchBowlingInsights(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken(), matchId)
        ApiCallManager.enqueue(TAG, call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // A reply that arrives after the view is destroyed is ignored, because view and
                // tvMessage belong to the old view.
                if (getView() == null) {
                    return
                }
                if (errorResponse != null) {
                    tvMessage.text = errorResponse.message
                    return
                }
                tvMessage.visibility = View.GONE
                val lnrInsights = view.findViewById<LinearLayout>(R.id.lnrInsights)!!
                // Clearing first makes a reload replace the rows instead of adding to them.
                lnrInsights.removeAllViews()
                val inningsList = baseResponse!!.jsonObject.getJSONArray("innings")
                for (i in 0 until inningsList.length()) {
                    val innings = inningsList.getJSONObject(i)
                    addRow(lnrInsights, getString(R.string.past_bowling_innings, innings.getInt("inning"),
                            innings.getString("team_name"), innings.getInt("runs"), innings.getInt("wickets"),
                            innings.getString("overs"), innings.getString("economy"), innings.getString("dot_percentage"),
                            innings.getString("best_bowler"), innings.getString("best_figures")), true)
                    val bowlers = innings.getJSONArray("bowlers")
                    for (j in 0 until bowlers.length()) {
                        val bowler = bowlers.getJSONObject(j)
                        // Overs, economy and dot percentage are shown as the text the server
                        // sends. Wickets, runs and dot balls are read with getInt.
                        addRow(lnrInsights, getString(R.string.past_bowler_row, bowler.getString("name"),
                                bowler.getString("overs"), bowler.getInt("wickets"), bowler.getInt("runs"),
                                bowler.getString("economy"), bowler.getInt("dot_balls"), bowler.getString("dot_percentage")), false)
                    }
                }
            }
        })
    }

    /**
     * Header rows get bold type and a top padding from dpToPx of 16; bowler rows use dpToPx of 4.
     */
    private fun addRow(parent: LinearLayout, text: String, header: Boolean) {
        val row = TextView(parent.context)
        row.text = text
        row.setPadding(0, AppUtils.dpToPx(parent.context, if (header) 16 else 4), 0, 0)
        if (header) {
            row.setTypeface(row.typeface, android.graphics.Typeface.BOLD)
        }
        parent.addView(row)
    }

    /**
     * Cancels the pending request under TAG as the view goes, and leaves loadRequested set so the
     * next view loads again.
     */
    override fun onDestroyView() {
        ApiCallManager.cancelCall(TAG)
        super.onDestroyView()
    }

    companion object {
        /**
         * This tag differs from the Batting tab's, so each tab enqueues and cancels under its own
         * name.
         */
        private const val TAG = "get_past_match_bowling_insights"
    }
}
