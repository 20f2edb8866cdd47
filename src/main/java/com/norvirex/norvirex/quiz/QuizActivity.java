/*
 * Shows a quiz's first question and takes one answer. The detail call and the submit call share
 * one callback, which parses a QuizModel and passes it to show. show builds a fresh
 * QuizAnswerAdapter each time, so after a submit the reply redraws the answers. The adapter's
 * showResults flag, taken from getIsApplied, decides both whether taps select and whether Submit
 * shows.
 */
package com.norvirex.norvirex.quiz;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizModel;

import org.json.JSONException;

import app.quiz.QuizAnswerAdapter;

/**
 * A quiz (extra extra_quiz_id, its survey id): its title, description and first question with the
 * answers to pick from (QuizAnswerAdapter). Submit stores the picked answer; the answers then show
 * the correct one and a wrong pick, as they do when a quiz the user has answered opens, and the
 * screen answers RESULT_OK.
 */
public class QuizActivity extends BaseActivity {

    public QuizModel quiz;
    /**
     * Replaced on every show; submit reads selectedPosition from whichever adapter is current.
     */
    public QuizAnswerAdapter answerAdapter;
    private RecyclerView recycleAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_poll);
        recycleAnswers = findViewById(R.id.recycleAnswers);
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        ((android.widget.Button) findViewById(R.id.btnSubmit)).setText(R.string.btn_submit);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Uses the same detail endpoint as polls; a missing extra_quiz_id sends 0.
        ApiCallManager.enqueue("quiz-detail", NorviRex.apiClient.getQuizPollDetail(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("extra_quiz_id", 0)), callback);
    }

    /**
     * An API error or a JSONException from QuizModel ends in a toast and leaves the previous view
     * in place.
     */
    private final CallbackAdapter callback = new CallbackAdapter() {
        @Override
        public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
            if (errorResponse != null) {
                AppUtils.showToast(QuizActivity.this, errorResponse.getMessage(), 3, true);
                return;
            }
            try {
                show(new QuizModel(baseResponse.getJsonObject()));
            } catch (JSONException e) {
                AppUtils.showToast(QuizActivity.this, e.getMessage(), 3, true);
            }
        }
    };

    private void show(QuizModel quiz) {
        this.quiz = quiz;
        // Only the first question is used, even if the model holds more.
        QuizModel.Question question = quiz.getListQuestions().get(0);
        ((TextView) findViewById(R.id.tvTitle)).setText(quiz.getTitle());
        ((TextView) findViewById(R.id.tvDesc)).setText(quiz.getDescription());
        ((TextView) findViewById(R.id.tvQuestion)).setText(question.getQuestion());
        answerAdapter = new QuizAnswerAdapter(this, question.getAnswers());
        // For example, getIsApplied 1 gives showResults true, so taps are ignored and Submit
        // hides; 0 gives false, so answers can be picked.
        answerAdapter.showResults = quiz.getIsApplied() == 1;
        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Once results show, the selection cannot change.
                if (!answerAdapter.showResults) {
                    // The adapter receives both the index and the answer at it.
                    answerAdapter.setSelectedPosition(position, answerAdapter.getItem(position));
                }
            }
        });
        recycleAnswers.setAdapter(answerAdapter);
        findViewById(R.id.btnSubmit).setVisibility(answerAdapter.showResults ? View.GONE : View.VISIBLE);
    }

    private void submit() {
        // -1 means nothing is picked yet; submitting then only warns.
        if (answerAdapter.selectedPosition == -1) {
            AppUtils.showToast(this, getString(R.string.error_select_option), 3, true);
            return;
        }
        // Set before sending, so the caller gets RESULT_OK even if the answer request then fails.
        setResult(RESULT_OK);
        // getAnswerRequest builds the body from the picked index.
        ApiCallManager.enqueue("quiz-answer", NorviRex.apiClient.answerQuizPoll(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), quiz.getAnswerRequest(answerAdapter.selectedPosition)), callback);
    }
}
