/*
 * Binds each coupon in the list to one raw_news_feed_offer_item card, setting the merchant name,
 * the heading and then the image; the context is held for the image loader.
 */
package app.dashboard.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.OfferModel;

import java.util.List;

/**
 * The feed's offers row: a card per coupon with the merchant, the heading and the merchant's image.
 */
public class OffersAdapter extends BaseQuickAdapter<OfferModel, BaseViewHolder> {
    private final Context context;

    public OffersAdapter(Context context, List<OfferModel> data) {
        super(R.layout.raw_news_feed_offer_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfferModel item) {
        helper.setText(R.id.tvMerchantName, item.getMerchantName());
        helper.setText(R.id.tvTitle, item.getCouponHeading());
        // With no media, the placeholder is set directly, which also replaces any image left in a
        // reused card; otherwise AppUtils.loadImage fetches the image with the same placeholder.
        if (AppUtils.isEmptyString(item.getMedia())) {
            helper.setImageResource(R.id.ivOffer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getMedia(), helper.getView(R.id.ivOffer), false, true, R.drawable.ic_placeholder_player, false, null, "m", "coupon/");
        }
    }
}
