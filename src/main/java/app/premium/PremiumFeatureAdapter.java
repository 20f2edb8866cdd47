/*
 * Shows premium features in two layouts. BaseMultiItemQuickAdapter picks the layout registered for
 * each Content item's type, and convert fills the same ids in either one.
 */
package app.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Content;
import com.norvirex.dcl.R;

import com.norvirex.android.util.AppUtils;

import java.util.List;

public class PremiumFeatureAdapter extends BaseMultiItemQuickAdapter<Content, BaseViewHolder> {

    public PremiumFeatureAdapter(Context context, List<Content> data) {
        super(data);

        // layout per item type
        addItemType(1, R.layout.raw_premium_feature_right);
        // Both layouts must contain ivLogo, tvTitle and tvDetail for convert to find them.
        addItemType(2, R.layout.raw_premium_feature_left);
    }

    @Override
    public void convert(BaseViewHolder helper, Content content) {
        CircleImageView imgLogo = (CircleImageView) helper.getView(R.id.ivLogo);

        // Numbers the title from the row position, for example position 0 gives "01. " followed by
        // the header.
        helper.setText(R.id.tvTitle, "0" + String.valueOf(helper.getLayoutPosition() + 1) + ". " + content.header);
        helper.setText(R.id.tvDetail, content.content);

        AppUtils.loadImage(mContext, content.image, imgLogo, true, true, -1, false, null, "", "");
    }
}
