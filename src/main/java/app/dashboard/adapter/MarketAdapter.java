/*
 * Binds one market-place ad per card: title, price and city as text, and its image or a
 * placeholder.
 */
package app.dashboard.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;

import java.util.List;

/**
 * The feed's latest market-place ads row: a card per ad with its image, title, price and city.
 */
public class MarketAdapter extends BaseQuickAdapter<MarketPlaceAds, BaseViewHolder> {
    /**
     * Used by loadImage to fetch each ad's image.
     */
    private final Context context;

    public MarketAdapter(int layoutResId, Context context, List<MarketPlaceAds> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketPlaceAds item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // A price or city that AppUtils.isEmptyString calls empty is shown as an empty string
        // rather than the raw value.
        helper.setText(R.id.tvPrice, AppUtils.isEmptyString(item.getPrice()) ? "" : item.getPrice());
        helper.setText(R.id.tvLocation, AppUtils.isEmptyString(item.getCityName()) ? "" : item.getCityName());
        // Without a media path the placeholder is set directly; otherwise loadImage also gets the
        // placeholder resource, and market_place/ as the folder.
        if (AppUtils.isEmptyString(item.getMedia())) {
            helper.setImageResource(R.id.ivMarket, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getMedia(), helper.getView(R.id.ivMarket), false, true, R.drawable.ic_placeholder_player, false, null, "m", "market_place/");
        }
    }
}
