package app.main.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * A list of the signed-in user's quizzes or polls, those they have "attempted" or not
 * ("nonattempted"), loaded by loadData.
 */
class QuizPollFragment : Fragment() {
    private val questions = arrayListOf<String>()
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showQuestions()
    }

    fun loadData(status: String, isQuiz: Boolean) {
        ApiCallManager.enqueue("get-quiz-poll-$status",
            NorviRex.apiClient.getQuizPollList(AppUtils.getDeviceId(NorviRex.getApp()), NorviRex.getApp().accessToken, status, if (isQuiz) 1 else 0),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    questions.clear()
                    if (err == null) {
                        val items = baseResponse!!.jsonArray
                        for (i in 0 until items.length()) {
                            questions.add(items.getJSONObject(i).optString("question"))
                        }
                    }
                    loaded = true
                    showQuestions()
                }
            })
    }

    private fun showQuestions() {
        val view = view ?: return
        view.findViewById<ListView>(R.id.listView).adapter =
            ArrayAdapter(view.context, android.R.layout.simple_list_item_1, questions)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.setText(R.string.no_quiz_poll)
        tvEmpty.visibility = if (loaded && questions.isEmpty()) View.VISIBLE else View.GONE
    }
}
