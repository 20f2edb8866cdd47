/*
 * Binds each tip string into the tvTip text of a raw_quick_tip row, with one row per string.
 */
package newsfeed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.dcl.R;

import java.util.List;

/**
 * The statements of a quick-tips card, one a row.
 */
public class QuickTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QuickTipsAdapter(List<String> data) {
        super(R.layout.raw_quick_tip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvTip, item);
    }
}
