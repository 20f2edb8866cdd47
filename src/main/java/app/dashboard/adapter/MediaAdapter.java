package app.dashboard.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.norvirex.model.Media;
import com.norvirex.dcl.R;

import java.util.List;

import app.log.Logger;
import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    public int cardWidth;
    public boolean useFixedWidth;

    public MediaAdapter(Context context, List<Media> data, boolean useFixedWidth) {
        super(R.layout.fragment_dashboard_media_item, data);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        float density = displaymetrics.density;
        Logger.d("width", "= " + cardWidth);
        this.useFixedWidth = useFixedWidth;
        // 97% of screen width in pixels, rounded down: 1080 gives 1047.
        cardWidth = (displaymetrics.widthPixels * 97) / 100;
    }

    @Override
    protected void convert(BaseViewHolder helper, Media item) {
        // Only with fixed width is the layout width overridden; otherwise the layout's own width
        // stands.
        if (useFixedWidth)
            ((CardView) helper.getView(R.id.main_card)).getLayoutParams().width = cardWidth;

        helper.setGone(R.id.ivShare, false);

        // The upload date is reformatted from yyyy-MM-dd'T'HH:mm:ss to dd MMM, yyyy.
        helper.setText(R.id.tvTitle, "By " + item.getUploadedBy() + " on " + AppUtils.formatDate(item.getUploadedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(R.id.tvDescription, item.getTeamA() + " vs " + item.getTeamB());
        // A null or empty URL uses a bundled drawable instead of loading an image.
        if (!AppUtils.isNullOrEmpty(item.getMediaUrl()))
            AppUtils.loadImage(mContext, item.getMediaUrl(), (ImageView) helper.getView(R.id.imgMedia), true, true, -1, false,
                    null, "l", "match_media/");
        else
            helper.setImageResource(R.id.imgMedia, R.drawable.about);


        // The flag is true only when isPhoto is 0.
        helper.setGone(R.id.ivPlay, item.getIsPhoto() == 0);
    }
}
