package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ProgressBar;

import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.dcl.R;

import app.util.AppUtils;
import app.util.ProgressBarAnimation;

import java.util.List;

public class PollAnswerAdapter extends b_2<QuizAnswer, d_2> {
    public Context context;

    public PollAnswerAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_poll_answer, data);
        this.context = context;
    }

    @Override
    public void a(d_2 helper, QuizAnswer answer) {
        helper.a(R.id.tvAnswer, answer.getAnswer());
        // The suffix is always appended, so an empty percentage shows as "%".
        helper.a(R.id.tvPercent, answer.getPercentage() + "%");

        ProgressBar progressBar = (ProgressBar) helper.a(R.id.progressBar);

        // An empty percentage animates to 0; any other text must parse as an integer or
        // Integer.parseInt throws.
        animateProgressBar(progressBar, AppUtils.isEmptyString(answer.getPercentage()) ? 0 : Integer.parseInt(answer.getPercentage()));

        // The user's own answer is highlighted and shown at the 16sp size.
        if (answer.getIsAnswered() == 1) {
            helper.a(R.id.tvAnswer, AppUtils.highlightText(context, answer.getAnswer(), answer.getAnswer()));
            ((TextView) helper.a(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.sp_16));
        } else {
            helper.a(R.id.tvAnswer, answer.getAnswer());
        }
    }

    public final void animateProgressBar(ProgressBar progressBar, int percent) {
        ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(
                progressBar, 0, percent);
        // Each bind restarts from 0 over 1000 ms, so scrolling a row back into view replays the
        // fill.
        progressBarAnimation.setDuration(1000);
        progressBar.startAnimation(progressBarAnimation);
    }
}
