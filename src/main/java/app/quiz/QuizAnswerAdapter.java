/*
 * Draws quiz answer options as cards in three styles: selected (green with a tick), wrong (red
 * with a cross) and plain. Before results are shown, convert highlights the card whose position
 * equals selectedPosition, which setSelectedPosition sets before redrawing every row. Once
 * showResults is true, selectedPosition is ignored. The correct answer turns green, a chosen wrong
 * answer turns red, and all others are plain.
 */
package app.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.dcl.R;

import com.norvirex.android.util.AppUtils;

import java.util.List;

public class QuizAnswerAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public boolean showResults;
    /**
     * -1 matches no row, so no card looks chosen until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public QuizAnswerAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_quiz_answer, data);
    }

    /**
     * Hides the tick and its circle and lowers the elevation, undoing either highlighted style on
     * a recycled card.
     */
    public final void styleUnselected(View view) {
        CardView cv = (CardView) view.findViewById(R.id.card_view);
        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4f);
    }

    public final void styleSelected(View view) {
        CardView cv = (CardView) view.findViewById(R.id.card_view);
        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        // A card styled wrong before gets its tick and green circle back.
        ((ImageView) view.findViewById(R.id.imgSelected)).setImageResource(R.drawable.selected_tick);
        ((CircleImageView) view.findViewById(R.id.cvSelectedBackground)).setImageResource(R.color.green_background_color);
        cv.setCardElevation(10f);
    }

    /**
     * Reuses the tick and circle views of the selected style, but with the cross drawable and red
     * color.
     */
    public final void styleWrong(View view) {
        CardView cv = (CardView) view.findViewById(R.id.card_view);
        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
        ImageView iv = ((ImageView) view.findViewById(R.id.imgSelected));
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.close_tick);
        CircleImageView cvSelected = (CircleImageView) view.findViewById(R.id.cvSelectedBackground);
        cvSelected.setVisibility(View.VISIBLE);
        cvSelected.setImageResource(R.color.red_link);
        cv.setCardElevation(10f);
    }

    @Override
    public void convert(BaseViewHolder helper, final QuizAnswer answer) {
        helper.setText(R.id.tvAnswer, answer.getAnswer());
        helper.setText(R.id.tvLater, AppUtils.getOptionLabel(helper.getLayoutPosition()));

        if (showResults) {
            // A correct answer is green even if it was not chosen. This check comes first, so a
            // correct chosen answer is never styled as wrong.
            if (answer.getIsCorrect() == 1) {
                styleSelected(helper.convertView);
            } else if (answer.getIsAnswered() == 1) {     // if answer is wrong
                styleWrong(helper.convertView);
            } else {
                styleUnselected(helper.convertView);
            }
        } else {
            if (selectedPosition == helper.getLayoutPosition()) {
                styleSelected(helper.convertView);
            } else {
                styleUnselected(helper.convertView);
            }
        }
    }

    public void setSelectedPosition(int pos, QuizAnswer quizAnswer) {
        selectedPosition = pos;
        // Redrawing all rows lets the card chosen before go back to the plain style.
        notifyDataSetChanged();
    }
}
