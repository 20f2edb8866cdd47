package app.quiz;

import android.content.Context;

import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.dcl.R;

import java.util.List;

public class QuizFilterAdapter extends b_2<QuizAnswer, d_2> {
    public boolean showResults;
    /**
     * -1 means no option is selected.
     */
    public int selectedPosition = -1;

    public QuizFilterAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_filter_radio_new, data);

    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        // Rebinds every row so the previously selected radio turns inactive as well.
        notifyDataSetChanged();
    }

    @Override
    public void a(d_2 helper, QuizAnswer model) {
        helper.a(R.id.txt_filter_title, model.getAnswer());

        // Compares the adapter position, so the selection follows the item's place in the data.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.c(R.id.txt_filter_check, R.drawable.poll_radio_active);
        } else {
            helper.c(R.id.txt_filter_check, R.drawable.poll_radio_inactive);
        }
    }
}
