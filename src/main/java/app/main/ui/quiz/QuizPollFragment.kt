/*
 * Shows the quizzes or polls fetched by loadData in a RecyclerView and acts on taps inside their
 * rows. The adapter gets the fragment's own items list, so loadData refills that list in place and
 * showItems refreshes the adapter and the empty message. When an answer is stored, whether from a
 * vote here or a quiz finished in QuizActivity, the host is asked to reset its tabs.
 */
package app.main.ui.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.quiz.QuizPollListAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt
import com.norvirex.norvirex.quiz.QuizActivity

/**
 * A list of the signed-in user's quizzes or polls, those they have "attempted" or not
 * ("nonattempted"), loaded by loadData and shown by QuizPollListAdapter: a quiz's Start opens
 * QuizActivity; a poll's Vote sends the answer picked in its row, and Share shares its question.
 * Once an answer is stored, the host reloads its tabs, so the item moves to the attempted one.
 */
class QuizPollFragment : Fragment() {
    /**
     * Given to QuizPollListAdapter and indexed by click position, so it is only ever cleared and
     * refilled in place.
     */
    private val items = arrayListOf<QuizModel>()
    /**
     * Stays false until the first successful load, so the empty message stays hidden while loading
     * and after a failed request.
     */
    private var loaded = false
    private var adapter: QuizPollListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_poll, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        adapter = QuizPollListAdapter(items, false, view.context)
        adapter!!.setOnItemChildClickListener { _, child, position -> onItemChildClick(child, items[position]) }
        recyclerView.adapter = adapter
        showItems()
    }

    fun loadData(status: String, isQuiz: Boolean) {
        // The request key includes the status, so the attempted and non-attempted loads are queued
        // under different names; isQuiz sends 1 for quizzes and 0 for polls.
        ApiCallManager.enqueue("get-quiz-poll-$status",
            NorviRex.apiClient.getQuizPollList(AppUtils.getDeviceId(NorviRex.getApp()), NorviRex.getApp().accessToken, status, if (isQuiz) 1 else 0),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On error, only a toast is shown; the current items and the loaded flag are
                    // kept.
                    if (err != null) {
                        AppUtils.showToast(NorviRex.getApp(), err.message, 3, true)
                        return
                    }
                    items.clear()
                    // A response is expected whenever there is no error; the !! throws if it is
                    // null.
                    val list = baseResponse!!.jsonArray
                    for (i in 0 until list.length()) {
                        items.add(QuizModel(list.getJSONObject(i)))
                    }
                    loaded = true
                    showItems()
                }
            })
    }

    private fun showItems() {
        // Returns early when there is no view; onViewCreated calls this again, so a load that
        // finished earlier is still shown.
        val view = view ?: return
        adapter?.notifyDataSetChanged()
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.setText(R.string.no_quiz_poll)
        tvEmpty.visibility = if (loaded && items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onItemChildClick(child: View, item: QuizModel) {
        // The Start button always opens the quiz. Any other child tap is treated as the poll's
        // action, which depends on whether the poll is already answered.
        if (child.id == R.id.btnStartQuiz) {
            startActivityForResult(Intent(activity, QuizActivity::class.java).putExtra("extra_quiz_id", item.surveyId), REQUEST_ANSWER)
        } else if (item.isApplied == 1) {
            AppUtils.shareText(activity, null, "text/plain", getString(R.string.share), item.listQuestions[0].question, false, item.title, null)
        } else if (item.answersAdapter.selectedPosition == -1) {
            AppUtils.showToast(activity, getString(R.string.error_select_option), 3, true)
        } else {
            ApiCallManager.enqueue("answer-quiz-poll",
                NorviRex.apiClient.answerQuizPoll(AppUtils.getDeviceId(NorviRex.getApp()), NorviRex.getApp().accessToken,
                    item.getAnswerRequest(item.answersAdapter.selectedPosition)),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (err != null) {
                            AppUtils.showToast(NorviRex.getApp(), err.message, 3, true)
                        } else {
                            (activity as? AllQuizPollActivityKt)?.resetTabs()
                        }
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for REQUEST_ANSWER resets the tabs; any other result leaves them as they
        // are.
        if (requestCode == REQUEST_ANSWER && resultCode == Activity.RESULT_OK) {
            (activity as? AllQuizPollActivityKt)?.resetTabs()
        }
    }

    companion object {
        private const val REQUEST_ANSWER = 1
    }
}
