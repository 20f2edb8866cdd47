/*
 * Shows photos full screen, one per ViewPager page, starting at a given index. onCreateView copies
 * the arguments' media into images, and an inline PagerAdapter builds an ImageView for each page
 * from that list; updateImages appends to the same list and tells the adapter, so photos loaded
 * later become pages too.
 */
package app.client.main.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

/**
 * Full-screen slideshow of photos (args "images": the media, "position": the one shown first), swiped page by page.
 */
public class SlideshowDialogFragment extends DialogFragment {
    public final ArrayList<Media> images = new ArrayList<>();
    public ViewPager viewPager;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme without a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slideshow_dialog, container, false);
        viewPager = v.findViewById(R.id.viewPager);
        // Without arguments or the images key nothing is added and the pager may have no pages.
        ArrayList<Media> list = getArguments() != null ? getArguments().<Media>getParcelableArrayList("images") : null;
        if (list != null)
            images.addAll(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                ImageView imageView = new ImageView(pager.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AppUtils.loadImage(pager.getContext(), images.get(position).getMediaUrl(), imageView, false, false, -1, false, null, "", "match_media/");
                pager.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                // Removes each page view the pager lets go of, so views are not kept for every
                // photo.
                pager.removeView((View) object);
            }
        });
        // Set after the adapter so the index refers to real pages; it jumps without animation, and
        // uses 0 when the key is absent.
        viewPager.setCurrentItem(getArguments() != null ? getArguments().getInt("position") : 0, false);
        return v;
    }

    /** Appends newly loaded photos to the slideshow. */
    public void updateImages(ArrayList<Media> mediaList) {
        images.addAll(mediaList);
        // Before onCreateView the pager is null: the photos wait in images and become pages once
        // the adapter is set.
        if (viewPager != null && viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
    }
}
