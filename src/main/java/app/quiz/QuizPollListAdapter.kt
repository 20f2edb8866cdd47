package app.quiz

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.g.a.a.a.a_2
import c.g.a.a.a.b_2
import c.g.a.a.a.d_2
import c.n.a.e_2
import core.utils.AppUtils
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.dcl.R

class QuizPollListAdapter(
    data: List<QuizModel>,
    sDefaultSystemLanguage: Boolean,
    context: Context
) : a_2<QuizModel, d_2>(data) {

    var context: Context

    private val displayMetrics: DisplayMetrics

    init {
        this.context = context
        // The keys given here must match the ViewType values that rows report, or no layout is
        // found for a row.
        a(ViewType.QUIZ, R.layout.raw_news_feed_quiz)
        a(ViewType.POLL, R.layout.raw_news_feed_poll_new)
        displayMetrics = this.context.resources.displayMetrics
    }

    /**
     * Click targets and the inner answer list are set up once per holder, not on every bind.
     */
    override fun b(parent: ViewGroup?, viewType: Int): d_2 {
        val holder = super.b(parent, viewType)

        e_2.a("viewType $viewType")
        when (viewType) {
            ViewType.QUIZ -> {
                holder.a(*intArrayOf(R.id.btnStartQuiz))
            }

            ViewType.POLL -> {
                holder.a(*intArrayOf(R.id.btnVoteShare))
                val recycleAnswersResult = holder.a<RecyclerView>(R.id.recycleAnswersResult)
                val layoutManager = LinearLayoutManager(x, RecyclerView.VERTICAL, false)
                recycleAnswersResult.layoutManager = layoutManager
                // Stops the inner answer list from scrolling on its own inside the outer list.
                recycleAnswersResult.isNestedScrollingEnabled = false
                recycleAnswersResult.a(object : c.g.a.a.a.g.a_2() {
                    override fun e(adapter: b_2<*, *>, view: View, position: Int) {
                        e_2.a("POS $position parent pos ${holder.layoutPosition}")
                        // Only QuizFilterAdapter clicks change the selection. Clicks on
                        // PollAnswerAdapter results are only logged.
                        if (adapter is QuizFilterAdapter) {
                            val answer = adapter.d()[position]
                            e_2.a("Anwer adapter ${answer.answer}")

                            // The holder's layoutPosition is read at click time, not captured
                            // here, because a holder is rebound to other rows.
                            this@QuizPollListAdapter.e(holder.layoutPosition)!!.answersAdapter.selectedPosition = position


                            android.os.Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    object : Runnable {
                                        override fun run() {
                                            this@QuizPollListAdapter.e(holder.layoutPosition)!!.answersAdapter.notifyDataSetChanged()
                                        }

                                    }
                                }

                            }, 500)
                        } else if (adapter is PollAnswerAdapter) {
                            e_2.a("REsult adapter ")
                        }


                    }
                })
            }
        }

        return holder
    }

    override fun a(holder: d_2?, item: QuizModel?) {

        // A null holder or item throws.
        when (holder!!.itemViewType) {
            ViewType.QUIZ -> {
                holder.b(R.id.lnrLikeShare, false)
                holder.b(R.id.layLikes, false)
                holder.b(R.id.layViews, false)
                holder.b(R.id.ivDividerShare, false)
                holder.b(R.id.tvTitleQuiz, false)
                holder.a(R.id.tvTitle, item!!.title)
                holder.a(R.id.tvDesc, item.description.trim().toString())

                if (AppUtils.isEmpty(item.photo)) {
                    holder.c(R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(
                        x,
                        item.photo,
                        holder.a<View>(R.id.ivImage) as ImageView,
                        true, true,
                        -1, false, null, "l", "survey_media/"
                    )
                }

                val resources = x.resources
                val displayMetrics = resources.displayMetrics
                // The image is 60% of the screen width, so a 1080 px wide screen gives a height of
                // 648 px.
                val height = (displayMetrics.widthPixels * 60) / 100
                holder.a<ImageView>(R.id.ivImage).layoutParams.height = height
                holder.a<ImageView>(R.id.ivImage).layoutParams.width = displayMetrics.widthPixels

                holder.b(R.id.ivDivider, false)
                holder.a(R.id.tvDateTime, item.publishedDate)
            }

            ViewType.POLL -> {
                holder.b(R.id.lnrLikeShare, false)
                holder.b(R.id.layLikes, false)
                holder.b(R.id.layViews, false)
                holder.b(R.id.ivDividerShare, false)
                // Polls clear tvTitle. The question text goes into tvQuestion.
                holder.a(R.id.tvTitle, "")
                holder.a(R.id.tvVotes, x.getString(R.string.votes, item!!.totalVotes.toString()))
                holder.a(R.id.tvDateTime, item.publishedDate)

                // The dot and the time-left text appear only when remainingTime is not empty.
                if (!AppUtils.isEmpty(item.remainingTime)) {
                    holder.b(R.id.ivDot, true)
                    holder.a(R.id.tvLeftTIme, x.getString(R.string.time_left, item.remainingTime.toString()))
                } else {
                    holder.b(R.id.ivDot, false)
                }

                val recycleAnswersResult = holder.a<RecyclerView>(R.id.recycleAnswersResult)
                val ivQuestion = holder.a<ImageView>(R.id.ivQuestion)

                // When isApplied is 1 the row shows results with a share button and no question
                // image. Any other value shows answers that can be voted on.
                if (item.isApplied == 1) {

                    ivQuestion.visibility = View.GONE
                    holder.a(R.id.btnVoteShare, x.getString(R.string.share))
                    // listQuestions must hold at least one question, or this throws.
                    holder.a(R.id.tvQuestion, item.listQuestions[0].question)
                    // Each answer adapter is kept on the item, so its state survives when holders
                    // are recycled.
                    recycleAnswersResult.adapter = item.pollAnswersResultAdapter
                } else {
                    ivQuestion.visibility = View.VISIBLE

                    e_2.a("question.photo " + item.photo)
                    // Only null falls back to the placeholder here. The quiz branch checks
                    // AppUtils.isEmpty instead.
                    if (item.photo == null) {
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        AppUtils.loadImage(
                            x,
                            item.photo, ivQuestion,
                            false, false,
                            -1, false, null, "", "question/"
                        )

                        val aspectRatio = 38
                        // For example, 1080 * 38 / 100 = 410 px, since integer division truncates.
                        // The size is set only when a photo loads, so a placeholder row keeps
                        // whatever size the holder already had.
                        val height = displayMetrics.widthPixels * aspectRatio / 100
                        e_2.a("hhhh $height")
                        ivQuestion.layoutParams.height = height
                        ivQuestion.layoutParams.width = displayMetrics.widthPixels
                    }


                    holder.a(R.id.btnVoteShare, x.getString(R.string.vote))
                    holder.a(R.id.tvQuestion, item.listQuestions[0].question)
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
        const val QUIZ = 1

        const val POLL = 2
    }
}
