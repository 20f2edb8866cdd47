/*
 * Supplies one centre-cropped ImageView page per Media item to a ViewPager. instantiateItem builds
 * a page, adds it to the container and returns that same view as its key, and destroyItem removes
 * it again.
 */
package newsfeed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/**
 * The pages of a feed card's image pager (media and banner cards): one image per media item.
 */
public class NewsFeedPagerAdapter extends PagerAdapter {
    /**
     * The list is held by reference and getCount reads its size live, so a change to the list only
     * reaches the pager after notifyDataSetChanged is called on this adapter.
     */
    private final List<Media> mediaList;

    public NewsFeedPagerAdapter(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, so a comparison by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built for each page instantiated, and pages are not reused.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = mediaList.get(position).getMediaUrl();
        // An empty media URL shows the player placeholder instead of starting a load.
        if (AppUtils.isEmptyString(url)) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(container.getContext(), url, imageView, false, false, R.drawable.ic_placeholder_player, false, null, "l", "newsfeed_content/");
        }
        // PagerAdapter expects instantiateItem itself to add the page to the container.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
