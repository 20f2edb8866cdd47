/*
 * Shows quiz filter options as radio rows. Only the row whose adapter position equals
 * selectedPosition shows the active drawable.
 */
package app.quiz;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.dcl.R;

import java.util.List;

public class QuizFilterAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public boolean showResults;
    public int selectedPosition = -1;

    public QuizFilterAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_filter_radio_new, data);

    }

    /**
     * Every row is redrawn, so the previous choice switches back to inactive; passing -1 clears
     * the choice.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer model) {
        helper.setText(R.id.txt_filter_title, model.getAnswer());

        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_active);
        } else {
            helper.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_inactive);
        }
    }
}
