package com.norvirex.norvirex.insights

import android.view.View
import androidx.core.content.ContextCompat
import app.core.base.listeners.callbacks.ChangeListener
import app.core.base.utils.AppUtils
import app.core.filter.FilterListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, FilterListener, ChangeListener {
    private var topThreeBatsman: TopThreeBatsman? = null
    private var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    private var matchId = 0
    private var suggestedBattingOrder: SuggestedBattingOrder? = null


    private lateinit var liveMatchDetail: UpcomingMatchDetail

    // Fills the header, score rows and target strip from liveMatchDetail, which must be set before
    // this runs. Each !! read throws if overs, a team score, an inning's summary or rrr is null.
    private fun populateMatchViews() {

        tvTournamentName.text = if (AppUtils.isEmpty(liveMatchDetail.tournamentName)) {
            getString(R.string.individual)
        } else {
            liveMatchDetail.tournamentName
        }

        tvCityDateOver.text = AppUtils.buildStyledText(this, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f)
        tvCityDateOver.append(AppUtils.buildStyledText(this, AppUtils.reformatDate(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f))

        // Stays empty for a two-innings match. Otherwise it holds the scheduled overs, which
        // revised overs may replace below.
        var teamAOversPlayed = ""

        if (liveMatchDetail.overs!! > 0) {
            tvCityDateOver.append(liveMatchDetail.overs.toString() + " Ov.")
            teamAOversPlayed = liveMatchDetail.overs.toString()
        } else {
            tvCityDateOver.append(getString(R.string.two_inning))
        }
        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name

        var tmpTarget = ""
        var label = ""
        var reqRunRate = ""
        var teamAOvers = ""
        var teamBOvers = ""
        // Every match whose matchInning is not 1 takes this branch. It only sets the overs text
        // and highlight colour, so the target values stay empty.
        if (liveMatchDetail.matchInning != 1) {

            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))

            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""

            // The break keeps the first inning whose number equals currentInning. A side with no
            // such inning keeps white text and empty overs.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {

                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.innings[i].oversPlayed + ")"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }

            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.innings[i].oversPlayed + ")"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
        } else {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary


            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            // isNotEmpty guards the innings[0] read. Only the first inning of each side is
            // compared with currentInning here.
            if (liveMatchDetail.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning) {
                tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.oversPlayed + ")"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                // teamAOvers carries the batting side's runs and teamBOvers its overs played, in
                // the order updateTargetScore takes them.
                teamAOvers = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString() + ""
                teamBOvers = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString() + ""
                // The chase target is normally the opponent's first-inning total plus one, so 150
                // gives 151; a revisedTarget above zero replaces it.
                tmpTarget = if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0) {
                    liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString() + ""
                } else {
                    (liveMatchDetail.teamBScore!!.innings[0].totalRun!! + 1).toString() + ""
                }

                // label takes the rrr text, while reqRunRate takes the batting side's rr value.
                label = liveMatchDetail.rrr!!
                reqRunRate = liveMatchDetail.teamAScore!!.innings[0].summary!!.rr.toString() + ""
                // Revised overs replace the scheduled overs when they are set
                if (!AppUtils.isEmpty(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                    teamAOversPlayed = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString() + ""
                }


            } else if (liveMatchDetail.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning) {
                tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.oversPlayed + ")"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamAOvers = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString() + ""
                teamBOvers = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString() + ""

                tmpTarget = if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0) {
                    liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString() + ""
                } else {
                    (liveMatchDetail.teamAScore!!.innings[0].totalRun!! + 1).toString() + ""
                }


                // Revised overs replace the scheduled overs when they are set
                if (!AppUtils.isEmpty(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                    teamAOversPlayed = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString() + ""
                }

                label = liveMatchDetail.rrr!!
                reqRunRate = liveMatchDetail.teamBScore!!.innings[0].summary!!.rr.toString() + ""
            } else {
                // Neither side's first inning matches currentInning, so both overs fields are
                // cleared and no target is built.
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        }

        tvMatchSummury.text = liveMatchDetail.matchSummary

        // When no batting side was found, every argument except teamAOversPlayed is an empty
        // string.
        updateTargetScore(teamAOvers, teamBOvers, tmpTarget, reqRunRate, label, teamAOversPlayed)
    }

}
