/*
 * Builds one swipeable ViewPager page per sponsor, each showing the category name, description and
 * logo. instantiateItem inflates each page, adds it to the container and returns the view itself
 * as the page key. isViewFromObject therefore compares by identity, and destroyItem removes that
 * same view. When both the category name and the description are empty, placeholder strings from
 * resources replace them.
 */
package app.cricket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;

public class SponsorPagerAdapter extends PagerAdapter {
    public Context context;
    public List<SponsorModel> sponsors;
    public LayoutInflater inflater;
    /**
     * Holds the page inflated most recently, which is not necessarily the page on screen, because
     * ViewPager also creates neighbouring pages ahead of time.
     */
    public View currentView;

    public SponsorPagerAdapter(Context context, List<SponsorModel> data) {
        this.context = context;
        this.sponsors = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SponsorModel sponsorModel = sponsors.get(position);
        // Inflated with attachToRoot false so the view can be added explicitly below and returned
        // as the key.
        currentView = inflater.inflate(R.layout.raw_sponsors_pager, container, false);
        ImageView ivSponsorImage = (ImageView) currentView.findViewById(R.id.sponsorImage);
        TextView txtSponsorTitle = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorName);
        TextView txtSponsorDesc = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorDescription);

        txtSponsorTitle.setText(sponsorModel.getSponsorCategoryName());
        txtSponsorDesc.setText(sponsorModel.getDescription());

        // The fallback applies only when both are empty; if just one is empty, the other text is
        // kept and the empty one stays blank.
        if (AppUtils.isEmpty(sponsorModel.getSponsorCategoryName()) && AppUtils.isEmpty(sponsorModel.getDescription())) {
            txtSponsorTitle.setText(context.getString(R.string.empty_spon_title));
            txtSponsorDesc.setText(context.getString(R.string.empty_spon_desc));
        }

        if (AppUtils.isEmpty(sponsorModel.getLogo())) {
            ivSponsorImage.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, sponsorModel.getLogo(), ivSponsorImage, false, false, -1, false, null, "m", "tournament_sponsor/");
        }
        container.addView(currentView);
        // The tag is "myview" plus the position, e.g. "myview2" for the third page, which lets
        // callers find a page view by tag.
        currentView.setTag("myview" + position);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
