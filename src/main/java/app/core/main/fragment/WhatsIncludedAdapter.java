/*
 * Lists plain strings, one per row, in the layout the caller passes.
 */
package app.core.main.fragment;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

/**
 * The insights a match purchase includes, one row each.
 */
public class WhatsIncludedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WhatsIncludedAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The row layout must contain tvIncluded, the only view set.
        holder.setText(R.id.tvIncluded, item);
    }
}
