/*
 * Loads the batting insights of one past match and lays them out as text rows. loadInsights runs
 * when the view is created and can be called again. Each successful reply clears lnrInsights
 * before drawing, so rows do not pile up. It keeps the score in matchScore, fills tvMatchScore,
 * adds a bold header per innings and a row per batsman, and then casts the host to
 * PastMatchInsightActivityKT, which must be the host type or the cast throws.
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
 * The Batting tab of PastMatchInsightActivityKT, for the host's match_id: the match score and, per
 * innings, the total and each batsman's runs, strike rate and boundary share. Once loaded, the
 * score goes to the Bowling tab through the host's updateBowlingInsights.
 */
class MatchBattingInsightFragment : Fragment() {

    /**
     * The most recently loaded score, or null until the first successful reply.
     */
    var matchScore: MatchScoreModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_insight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadInsights()
    }

    fun loadInsights() {
        // requireView throws if no view exists, so this method may only be called from
        // onViewCreated onward.
        val view = requireView()
        val tvMessage = view.findViewById<TextView>(R.id.tvInsightsMessage)!!
        tvMessage.text = getString(R.string.past_insights_loading)
        val matchId = requireActivity().intent.getIntExtra("match_id", 0)
        // A missing match_id extra is sent as 0.
        val call = NorviRex.apiClient.getPastMatchBattingInsights(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken(), matchId)
        ApiCallManager.enqueue(TAG, call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // view and tvMessage were captured before the request was made. If the fragment's
                // view has since gone, this check leaves those stale views untouched.
                if (getView() == null) {
                    return
                }
                if (errorResponse != null) {
                    tvMessage.text = errorResponse.message
                    return
                }
                // The loading text is hidden only on success. On error it stays visible and shows
                // the error message.
                tvMessage.visibility = View.GONE
                val data = baseResponse!!.jsonObject
                val score = MatchScoreModel(data.getJSONObject("score"))
                matchScore = score
                view.findViewById<TextView>(R.id.tvMatchScore)!!.text = getString(R.string.past_match_score,
                        score.firstTeamName, score.firstTeamScore, score.firstTeamOvers,
                        score.secondTeamName, score.secondTeamScore, score.secondTeamOvers, score.result)
                val lnrInsights = view.findViewById<LinearLayout>(R.id.lnrInsights)!!
                // Clearing first makes a repeated load replace the earlier rows instead of adding
                // to them.
                lnrInsights.removeAllViews()
                val inningsList = data.getJSONArray("innings")
                for (i in 0 until inningsList.length()) {
                    val innings = inningsList.getJSONObject(i)
                    addRow(lnrInsights, getString(R.string.past_batting_innings, innings.getInt("inning"),
                            innings.getString("team_name"), innings.getInt("total_runs"), innings.getInt("wickets"),
                            innings.getString("overs"), innings.getString("run_rate"), innings.getInt("extras"),
                            innings.getString("boundary_percentage"), innings.getString("top_scorer"), innings.getInt("top_score")), true)
                    val batsmen = innings.getJSONArray("batsmen")
                    for (j in 0 until batsmen.length()) {
                        val batsman = batsmen.getJSONObject(j)
                        // is_out of 1 adds nothing after the name; any other value adds an
                        // asterisk, so a not-out batsman's name is followed by *.
                        addRow(lnrInsights, getString(R.string.past_batsman_row, batsman.getString("name"),
                                if (batsman.getInt("is_out") == 1) "" else "*", batsman.getInt("runs"), batsman.getInt("balls"),
                                batsman.getInt("fours"), batsman.getInt("sixes"), batsman.getString("strike_rate"),
                                batsman.getString("boundary_percentage"), batsman.getString("share_percentage")), false)
                    }
                }
                (activity as PastMatchInsightActivityKT).updateBowlingInsights(score)
            }
        })
    }

    /**
     * Header rows get bold type and a top padding from dpToPx of 16; other rows use dpToPx of 4,
     * so headers stand apart from the batsman rows under them.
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
     * Cancels the pending request under TAG as the view goes. A reply already delivered is still
     * caught by the getView check in the callback.
     */
    override fun onDestroyView() {
        ApiCallManager.cancelCall(TAG)
        super.onDestroyView()
    }

    companion object {
        /**
         * This fragment enqueues and cancels its request under this single tag.
         */
        private const val TAG = "get_past_match_batting_insights"
    }
}
