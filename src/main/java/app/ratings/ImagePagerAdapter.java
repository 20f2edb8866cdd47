/*
 * Supplies ViewPager pages on demand. instantiateItem builds an ImageView for a position, adds it
 * to the container and returns it as the page's key, and destroyItem removes that same view.
 * remotePath is read each time a page is built. Set it before pages are created; pages already
 * built keep the folder they were loaded with.
 */
package app.ratings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/**
 * Pages of full-width images, one per media item.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Media> mediaList;
    /** The remote folder of the images (the market place detail screen sets "marketplace/"). */
    private String remotePath = "ground_media/";

    public ImagePagerAdapter(Context context, List<Media> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The folder is read here, per page, so later setRemotePath calls affect only pages built
        // afterwards.
        AppUtils.loadImage(context, mediaList.get(position).getMediaUrl(), imageView, false, true, -1, true, null, "l", remotePath);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
}
