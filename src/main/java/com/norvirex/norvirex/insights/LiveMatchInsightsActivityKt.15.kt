package com.norvirex.norvirex.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import core.lib.base.tooltip.Tooltip
import core.lib.base.util.AppUtils
import core.lib.app.FilterListener
import core.lib.app.dialog.ProgressDialog
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(),
    View.OnClickListener, FilterListener,Tooltip.ChangeListener {
    var typeface: Typeface? = null
    private var matchId: Int = 0
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    lateinit var liveMatchDetail: UpcomingMatchDetail
    private var progressDialog: ProgressDialog? = null
    private var selectedTitle: String = ""
    private var topThreeBatsman: TopThreeBatsman? = null
    private var topThreeBowler: TopThreeBatsman? = null
    private var graphConfig: GraphConfig? = null
    private var overWiseRunComparision: OverWiseRunComparision? = null
    private var suggestedBattingOrder2: SuggestedBattingOrder? = null


    private fun updateTargetScore(ballLeft: String, ballPlayed: String, cumulativeBallCount: String, crr: String, rrr: String, maxOvers: String) {
        // When the match's inning is 2 the target card is hidden and nothing else here runs,
        // including loadTargetScore.
        if (liveMatchDetail.matchInning == 2) {
            cardTargetScore.visibility = View.GONE
        } else {
            tvTargetScoreOvers.text = getString(R.string.total_overs, maxOvers)
            tvTargetScoreRun.text = ballLeft
            tvTargetScoreOverPlayed.text = "(" + ballPlayed + ")"
            tvTargetScoreCRR.text = crr

            // In the second innings the target is fixed. Removing the background, padding and min
            // width makes the field read like plain text, and disabling it stops edits.
            if (liveMatchDetail.currentInning == 2) {
                edtTargetScore.setBackgroundResource(0)
                edtTargetScore.setText(cumulativeBallCount)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = rrr
                tvTargetScoreCRR.text = crr
            } else {
                // target not came in 2nd inning yet
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = crr
                tvTargetScoreRRR.text = ""

                // Done validates and toasts only when currentInning is 1. Returning true consumes
                // Done so the default action does not also run.
                edtTargetScore.setOnEditorActionListener(object: TextView.OnEditorActionListener {
                    override fun onEditorAction(textView: TextView?, idLeft: Int, event: KeyEvent?): Boolean {
                        var isImeAction = false
                        if (idLeft == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)
                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {

                                if (!AppUtils.isEmptyText(edtTargetScore.text.toString())) {
                                    // The entered target must exceed ballLeft. Otherwise the
                                    // required rate is cleared and an error is shown.
                                    if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                                        // Example: maxOvers "20" and ballPlayed "15" give 5; a
                                        // target of 150 with ballLeft 120 passes 30 runs over
                                        // those 5.
                                        var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                                        // Zero or negative remaining overs are never passed to
                                        // calculateRequiredRate.
                                        if (totalBallLeft > 0) {
                                            var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                            tvTargetScoreRRR.text = roundToTwoDecimals(finalrrr).toString()
                                        } else {
                                            tvTargetScoreRRR.text = ""
                                            AppUtils.showToast(
                                                    this@LiveMatchInsightsActivityKt,
                                                    getString(R.string.error_no_balls_left) + "-- 1" , 1, true
                                            )
                                        }

                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(
                                                this@LiveMatchInsightsActivityKt,
                                                getString(R.string.error_target_must_grater), 1, true
                                        )
                                    }

                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(
                                            this@LiveMatchInsightsActivityKt,
                                            getString(R.string.error_target_must_grater), 1, true
                                    )
                                }
                            }
                            isImeAction = true
                        }
                        return isImeAction
                    }
                })
                edtTargetScore.addTextChangedListener(object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    // This recomputes on every edit whenever currentInning is not 2, null
                    // included. Too small or empty input clears the rate without a toast; only the
                    // no-overs case toasts.
                    override fun afterTextChanged(s: Editable) {
                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                            if (!AppUtils.isEmptyText(edtTargetScore.text.toString())) {
                                if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                                    var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                                    if (totalBallLeft > 0) {
                                        var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                        tvTargetScoreRRR.text = roundToTwoDecimals(finalrrr).toString()
                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(
                                                this@LiveMatchInsightsActivityKt,
                                                getString(R.string.error_no_balls_left) + "-- 2" , 1, true
                                        )
                                    }
                                } else {
                                    tvTargetScoreRRR.text = ""
                                }

                            } else {
                                tvTargetScoreRRR.text = ""
                            }
                        }
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                })
                // for 1st inning
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {

                    if (!AppUtils.isEmptyText(edtTargetScore.text.toString())) {
                        if (ballLeft.toInt() < edtTargetScore.text.toString().toInt()) {
                            var totalBallLeft = AppUtils.parseFloatValue(maxOvers) - AppUtils.parseFloatValue(ballPlayed)
                            if (totalBallLeft > 0) {
                                var finalrrr = AppUtils.calculateRequiredRate(edtTargetScore.text.toString().toInt() - ballLeft.toInt(), totalBallLeft);
                                tvTargetScoreRRR.text = roundToTwoDecimals(finalrrr).toString()
                            } else {

                                tvTargetScoreRRR.text = ""
                            }

                        } else {

                            tvTargetScoreRRR.text = ""
                        }

                    } else {

                        tvTargetScoreRRR.text = ""
                    }
                }

            }
            // The target score is loaded only while no graphConfig is held.
            if (graphConfig == null)
                loadTargetScore()
        }
    }

    fun showTooltip(view: View, msg: String,duration:Long) {
        // The help icon is remembered so dismissal can put back its gray image.
        if (view is SquaredImageView){
            helpIconView = view
        }

        val builder = Tooltip.TooltipBuilder(101)

        builder.setLayoutStyle(R.style.ToolTipLayout)
        builder.anchorTo(view, Tooltip.TooltipPosition.BOTTOM)
        builder.setStyle(Tooltip.TooltipStyle.BUBBLE, duration)
        builder.setDismissOnTouch(true)
        builder.setText(msg)
        builder.setChangeListener(this)
        // Not cancelable, but a touch on the bubble or outside it still dismisses it through the
        // two flags set above.
        builder.setCancelable(false)
        builder.setOutsideTouchable(true)
        // typeface may still be null here.
        builder.setTypeface(typeface)
        builder.prepare()
        builder.let {
            Tooltip.attach(this, it).show()
        }
    }

    override fun onTooltipShown(p0: Tooltip.ChartEvent?) {

    }

    private var helpIconView: SquaredImageView? = null
    // Clearing the reference after resetting makes later dismissals leave this icon alone until
    // showTooltip stores a new one.
    override fun onTooltipDismissed(p0: Tooltip.ChartEvent?) {
        helpIconView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

    override fun onTooltipStateChanged(p0: Tooltip.ChartEvent?,p1:Boolean,p2:Boolean) {

    }


    // The font is loaded from assets on every call. The color argument is a resource id, resolved
    // against this activity.
    fun createTextPaint(color: Int, textSize: Float,typefaceName:String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }


    // Messages are routed by substring match on the topic. The match-event topic is tested first,
    // so a topic containing both goes to checkMatchOver.
    inner class InsightsEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val message = intent.getStringExtra("extra_mqtt_msg")

            if (topic.contains(NorviRex.getApp().topicMatchEvent)) {
                checkMatchOver(message)
            } else if (topic.contains(NorviRex.getApp().topicMatchInsights)) {
                showInfoMessage(message)
            }
        }
    }
}
