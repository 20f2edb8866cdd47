/*
 * Binds case-study rows: each Content item fills a detail text, an action button label and a logo
 * image loaded through AppUtils.
 */
package app.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.Content;
import com.norvirex.dcl.R;

import com.norvirex.android.util.AppUtils;

import java.util.List;

public class CaseStudyAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {

    public CaseStudyAdapter(Context context, List<Content> data) {
        super(R.layout.raw_premium_feature_case_studies, data);

    }

    @Override
    public void convert(BaseViewHolder helper, Content content) {
        // The raw_premium_feature_case_studies layout must hold a SquaredImageView with id ivLogo,
        // or this cast fails.
        SquaredImageView imgLogo = (SquaredImageView) helper.getView(R.id.ivLogo);
        helper.setText(R.id.tvDetail, content.content);
        helper.setText(R.id.btnAction, content.buttonText);

        AppUtils.loadImage(mContext, content.image, imgLogo, true, true, -1, false, null, "", "");

        // register the action button as a clickable child view
        helper.addOnClickListener(new int[]{R.id.btnAction});

    }
}
