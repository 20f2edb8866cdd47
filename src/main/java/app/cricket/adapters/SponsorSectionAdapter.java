/*
 * Shows sponsors grouped under section headers. The base section adapter calls convertHead for
 * header entries and convert for sponsor entries, and both cast the untyped item to
 * SponsorSection. Header rows show the section's header text. Sponsor rows show the wrapped
 * SponsorModel's category name and logo.
 */
package app.cricket.adapters;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;

public class SponsorSectionAdapter extends BaseSectionQuickAdapter {

    public SponsorSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a SponsorSection, otherwise this cast throws
        // ClassCastException.
        bindSponsorItem(helper, (SponsorSection) item);
    }

    public void bindHeader(BaseViewHolder helper, SponsorSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (SponsorSection) item);
    }

    public void bindSponsorItem(BaseViewHolder helper, SponsorSection item) {
        // t is the sponsor wrapped by a non-header section entry.
        SponsorModel sponsorModel = item.t;
        SquaredImageView ivSponsorImage = helper.getView(R.id.imgSponsorLogo);
        helper.setText(R.id.txtSponsorName, sponsorModel.getSponsorCategoryName());
        AppUtils.loadImage(mContext, sponsorModel.getLogo(), ivSponsorImage, false, false, -1, false,
                null, "m", "tournament_sponsor/");
    }
}
