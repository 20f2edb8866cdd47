/*
 * Shows a mixed feed of quiz and poll cards, picking each row's layout from its item type. Holders
 * are wired once in onCreateDefViewHolder, with click targets and the nested answers list, and
 * convert fills each card from its QuizModel. Poll cards swap a per-item adapter into the nested
 * list: selectable answers before voting, results after. Tapping an answer stores the choice on
 * that item's answers adapter and redraws the list half a second later.
 */
package app.quiz

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.dcl.R

class QuizPollListAdapter(
    data: List<QuizModel>,
    sDefaultSystemLanguage: Boolean,
    context: Context
) : BaseMultiItemQuickAdapter<QuizModel, BaseViewHolder>(data) {

    var context: Context

    /**
     * Read once from the constructor's context and used for poll image sizing; quiz binding reads
     * the metrics afresh.
     */
    private val displayMetrics: DisplayMetrics

    init {
        this.context = context
        addItemType(ViewType.QUIZ, R.layout.raw_news_feed_quiz)
        addItemType(ViewType.POLL, R.layout.raw_news_feed_poll_new)
        displayMetrics = this.context.resources.displayMetrics
    }

    /**
     * Runs once per created holder, not per bind, so the listeners and layout manager set here are
     * not added again when the holder is reused.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)

        Logger.d("viewType $viewType")
        when (viewType) {
            ViewType.QUIZ -> {
                // Taps on these buttons go to the adapter's child-click listener set by the
                // caller.
                holder.addOnClickListener(*intArrayOf(R.id.btnStartQuiz))
            }

            ViewType.POLL -> {
                holder.addOnClickListener(*intArrayOf(R.id.btnVoteShare))
                val recycleAnswersResult = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                recycleAnswersResult.layoutManager = layoutManager
                recycleAnswersResult.isNestedScrollingEnabled = false
                // The listener sits on the nested list, so the adapter and position it receives
                // belong to the answers list, while holder identifies the outer card.
                recycleAnswersResult.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Logger.d("POS $position parent pos ${holder.layoutPosition}")
                        if (adapter is QuizFilterAdapter) {
                            val answer = adapter.data[position]
                            Logger.d("Anwer adapter ${answer.answer}")

                            // layoutPosition is read at tap time, so the choice is stored on
                            // whichever card the reused holder shows now.
                            this@QuizPollListAdapter.getItem(holder.layoutPosition)!!.answersAdapter.selectedPosition = position


                            // Redraws the answers list after 500 ms on this thread's Looper; the
                            // inner Runnable is run directly, so the delay is the only one.
                            android.os.Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    object : Runnable {
                                        override fun run() {
                                            adapter.notifyDataSetChanged()
                                        }

                                    }.run()
                                }

                            }, 500)
                        } else if (adapter is PollAnswerAdapter) {
                            Logger.d("REsult adapter ")
                        }


                    }
                })
            }
        }

        return holder
    }

    override fun convert(holder: BaseViewHolder?, item: QuizModel?) {

        when (holder!!.itemViewType) {
            ViewType.QUIZ -> {
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.layLikes, false)
                holder.setGone(R.id.layViews, false)
                holder.setGone(R.id.ivDividerShare, false)
                holder.setGone(R.id.tvTitleQuiz, false)
                holder.setText(R.id.tvTitle, item!!.title)
                holder.setText(R.id.tvDesc, item.description.trim().toString())

                // With no photo a bundled placeholder is shown and the loader is not called.
                if (AppUtils.isEmpty(item.photo)) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(
                        mContext,
                        item.photo,
                        holder.getView<View>(R.id.ivImage) as ImageView,
                        true, true,
                        -1, false, null, "l", "survey_media/"
                    )
                }

                val resources = mContext.resources
                val displayMetrics = resources.displayMetrics
                // The image is as wide as the screen and 60% of that width high, e.g. 1080 px wide
                // gives 648 px high.
                val height = (displayMetrics.widthPixels * 60) / 100
                holder.getView<ImageView>(R.id.ivImage).layoutParams.height = height
                holder.getView<ImageView>(R.id.ivImage).layoutParams.width = displayMetrics.widthPixels

                holder.setGone(R.id.ivDivider, false)
                holder.setText(R.id.tvDateTime, item.publishedDate)
            }

            ViewType.POLL -> {
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.layLikes, false)
                holder.setGone(R.id.layViews, false)
                holder.setGone(R.id.ivDividerShare, false)
                holder.setText(R.id.tvTitle, "")
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, item!!.totalVotes.toString()))
                holder.setText(R.id.tvDateTime, item.publishedDate)

                // The dot is shown and the time-left text filled only when remainingTime is
                // non-empty.
                if (!AppUtils.isEmpty(item.remainingTime)) {
                    holder.setGone(R.id.ivDot, true)
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, item.remainingTime.toString()))
                } else {
                    holder.setGone(R.id.ivDot, false)
                }

                val recycleAnswersResult = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val ivQuestion = holder.getView<ImageView>(R.id.ivQuestion)

                // An isApplied of 1 shows Share, hides the question image and uses the results
                // adapter; any other value shows Vote and the selectable answers adapter.
                if (item.isApplied == 1) {

                    ivQuestion.visibility = View.GONE
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.share))
                    // Only the first question is shown, so the list must hold at least one entry
                    // or indexing throws.
                    holder.setText(R.id.tvQuestion, item.listQuestions[0].question)
                    recycleAnswersResult.adapter = item.pollAnswersResultAdapter
                } else {
                    ivQuestion.visibility = View.VISIBLE

                    Logger.d("question.photo " + item.photo)
                    // Only null gets the placeholder; any other value, an empty one included, goes
                    // to the loader.
                    if (item.photo == null) {
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        AppUtils.loadImage(
                            mContext,
                            item.photo, ivQuestion,
                            false, false,
                            -1, false, null, "", "question/"
                        )

                        // Height is 38% of screen width with integer division, e.g. 1080 * 38 /
                        // 100 = 410 px; the size is set only when a photo is loaded.
                        val aspectRatio = 38
                        val height = displayMetrics.widthPixels * aspectRatio / 100
                        Logger.d("hhhh $height")
                        ivQuestion.layoutParams.height = height
                        ivQuestion.layoutParams.width = displayMetrics.widthPixels
                    }


                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))
                    holder.setText(R.id.tvQuestion, item.listQuestions[0].question)
                    // This is the same adapter instance whose selectedPosition the touch listener
                    // in onCreateDefViewHolder updates.
                    recycleAnswersResult.adapter = item.answersAdapter
                }


            }
        }
    }

    /**
     * View type of Quiz and poll
     *
     */
    object ViewType {
        /**
         * Values each QuizModel must report as its item type to be drawn as a quiz or a poll.
         */
        const val QUIZ = 1

        const val POLL = 2
    }
}
