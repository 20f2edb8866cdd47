/*
 * Shows sponsor logos in a list using the raw_sponsor_pro_matches row layout, one logo per item,
 * and passes taps on a logo to the adapter's child click listener.
 */
package app.cricket.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.dcl.R;

import java.util.ArrayList;

import com.norvirex.android.util.AppUtils;

public class SponsorAdapter extends BaseQuickAdapter<SponsorModel, BaseViewHolder> {

    public Context context;

    public SponsorAdapter(ArrayList<SponsorModel> data, Context context) {
        super(R.layout.raw_sponsor_pro_matches, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, SponsorModel item) {
        ImageView ivSponsorImage = holder.getView(R.id.imgSponsorLogo);
        // No placeholder is set for an empty logo; the value goes straight to AppUtils.loadImage.
        AppUtils.loadImage(context, item.getLogo(), ivSponsorImage, false, false, -1, false,
                null, "m", "tournament_sponsor/");
        holder.addOnClickListener(R.id.imgSponsorLogo);
    }
}
