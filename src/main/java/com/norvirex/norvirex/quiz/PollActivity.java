/*
 * Shows a single-question poll and lets the user vote. onCreate fetches the poll by the
 * extra_poll_id extra. The shared callback builds a QuizModel from the response, and show either
 * lists the results (already voted) or the selectable answers with the Vote button. vote sends the
 * chosen answer through the same callback, so the server's reply redraws the screen through show.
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

/**
 * A poll (extra extra_poll_id, its survey id): its title and question with the answers to pick
 * from (its QuizFilterAdapter) and Vote, which stores the picked answer; once the user has voted,
 * each answer's share of the votes (its PollAnswerAdapter) and the count, and the screen answers
 * RESULT_OK.
 */
public class PollActivity extends BaseActivity {

    public QuizModel poll;
    private RecyclerView recycleAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_poll);
        recycleAnswers = findViewById(R.id.recycleAnswers);
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        ((android.widget.Button) findViewById(R.id.btnSubmit)).setText(R.string.vote);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });
        // A missing extra sends id 0.
        ApiCallManager.enqueue("poll-detail", NorviRex.apiClient.getQuizPollDetail(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("extra_poll_id", 0)), callback);
    }

    /**
     * Used by both the detail load and the vote, so either reply ends in show; an API error or a
     * response QuizModel cannot parse gives a toast and leaves the screen as it was.
     */
    private final CallbackAdapter callback = new CallbackAdapter() {
        @Override
        public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
            if (errorResponse != null) {
                AppUtils.showToast(PollActivity.this, errorResponse.getMessage(), 3, true);
                return;
            }
            try {
                show(new QuizModel(baseResponse.getJsonObject()));
            } catch (JSONException e) {
                AppUtils.showToast(PollActivity.this, e.getMessage(), 3, true);
            }
        }
    };

    private void show(final QuizModel poll) {
        // Kept so vote can read the answers adapter and build the request from the model last
        // shown.
        this.poll = poll;
        ((TextView) findViewById(R.id.tvTitle)).setText(poll.getTitle());
        ((TextView) findViewById(R.id.tvQuestion)).setText(poll.getListQuestions().get(0).getQuestion());
        ((TextView) findViewById(R.id.tvVotes)).setText(getString(R.string.votes, String.valueOf(poll.getTotalVotes())));
        // A value of 1 shows the results adapter and hides voting; any other value shows the
        // pickable answers.
        if (poll.getIsApplied() == 1) {
            recycleAnswers.setAdapter(poll.getPollAnswersResultAdapter());
            findViewById(R.id.btnSubmit).setVisibility(View.GONE);
        } else {
            poll.getAnswersAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap only records the selected position in the adapter; nothing is sent
                    // until Vote.
                    poll.getAnswersAdapter().setSelectedPosition(position);
                }
            });
            recycleAnswers.setAdapter(poll.getAnswersAdapter());
            findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        }
    }

    private void vote() {
        // -1 means no answer is picked, so Vote only warns.
        if (poll.getAnswersAdapter().selectedPosition == -1) {
            AppUtils.showToast(this, getString(R.string.error_select_option), 3, true);
            return;
        }
        // RESULT_OK is set before the request is sent, so the caller receives it whatever the
        // request's outcome.
        setResult(RESULT_OK);
        // getAnswerRequest builds the request body from the selected answer's index.
        ApiCallManager.enqueue("poll-answer", NorviRex.apiClient.answerQuizPoll(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), poll.getAnswerRequest(poll.getAnswersAdapter().selectedPosition)), callback);
    }
}
