/*
 * Shows FAQ entries, binding each question and answer to one shared row layout.
 */
package app.core.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FaqsQueAnsModel;

import java.util.List;

/**
 * The match insights FAQ: one row per question with its answer.
 */
public class FaqsAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public FaqsAdapter(List<MultiItemEntity> data) {
        // One layout for all items, whatever their item type.
        super(R.layout.raw_faq, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Every item must be a FaqsQueAnsModel; any other MultiItemEntity makes this cast throw.
        FaqsQueAnsModel faq = (FaqsQueAnsModel) item;
        holder.setText(R.id.tvQuestion, faq.getQuestion());
        holder.setText(R.id.tvAnswer, faq.getAnswer());
    }
}
