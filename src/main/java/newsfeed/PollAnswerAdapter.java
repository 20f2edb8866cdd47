package newsfeed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.QuizModel;

import java.util.List;

/**
 * The answers of a poll card: to pick from (the picked one checked) or, once voted, with each
 * answer's share of the votes.
 */
public class PollAnswerAdapter extends BaseQuickAdapter<QuizModel.Answer, BaseViewHolder> {
    private final boolean showResult;

    public PollAnswerAdapter(List<QuizModel.Answer> data, boolean showResult) {
        super(R.layout.raw_poll_answer, data);
        this.showResult = showResult;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuizModel.Answer item) {
        helper.setText(R.id.tvAnswer, item.getAnswer());
        helper.setChecked(R.id.rbAnswer, item.isSelected());
        helper.setGone(R.id.rbAnswer, !showResult);
        helper.setGone(R.id.tvPercentage, showResult);
        helper.setGone(R.id.progressAnswer, showResult);
        helper.setText(R.id.tvPercentage, item.getPercentage() + "%");
        helper.setProgress(R.id.progressAnswer, item.getPercentage());
    }

    /**
     * Checks the answer at position and unchecks the others.
     */
    public void select(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }
}
