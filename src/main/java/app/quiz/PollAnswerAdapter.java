/*
 * Shows poll results. Each answer row gets its text, a percentage label and a progress bar that
 * animates up to that percentage. The row whose answer was chosen has its text highlighted and set
 * to a larger size.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.dcl.R;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ProgressBarAnimation;

import java.util.List;

public class PollAnswerAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public Context context;

    public PollAnswerAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_poll_answer, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer answer) {
        helper.setText(R.id.tvAnswer, answer.getAnswer());
        helper.setText(R.id.tvPercent, answer.getPercentage() + "%");

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBar);

        // An empty percentage counts as 0; any other value must be a whole-number string for
        // parseInt, for example "45" fills the bar to 45.
        animateProgressBar(progressBar, AppUtils.isEmptyString(answer.getPercentage()) ? 0 : Integer.parseInt(answer.getPercentage()));

        if (answer.getIsAnswered() == 1) {
            // The whole answer is passed as both text and term, so the entire label is
            // highlighted; the size is the sp_16 dimension in pixels.
            helper.setText(R.id.tvAnswer, AppUtils.highlightText(context, answer.getAnswer(), answer.getAnswer()));
            ((TextView) helper.getView(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.sp_16));
        } else {
            helper.setText(R.id.tvAnswer, answer.getAnswer());
        }
    }

    /**
     * Each bind starts a new one-second animation from 0 to percent, so a row that is bound again
     * replays the fill.
     */
    public final void animateProgressBar(ProgressBar progressBar, int percent) {
        ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(
                progressBar, 0, percent);
        progressBarAnimation.setDuration(1000);
        progressBar.startAnimation(progressBarAnimation);
    }
}
