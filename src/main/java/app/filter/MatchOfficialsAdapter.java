/*
 * Fills one list row per match official: name, service type, an optional star rating with its
 * count, and a profile photo. Every visibility change is made in both branches because
 * RecyclerView reuses row views, so state left by the previous item bound to the same holder would
 * otherwise show through.
 */
package app.filter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {
    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, MatchOfficials item) {
        // `setGone(id, false)` makes the view GONE and `true` makes it VISIBLE, so the unverified
        // label is always hidden here.
        holder.setGone(R.id.tvUnVerified, false);
        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvplayerRoll, item.getMatchServiceType());

        // The rating value, the bar and the count only appear together for a positive rating. For
        // example, a rating of 4.5 from 12 reviews shows "4.5", four and a half stars and "(12)".
        // A rating of 0 hides all three.
        if (item.getRating() > 0) {
            holder.setGone(R.id.tvRatings, true);
            holder.setGone(R.id.ratingBar, true);
            holder.setGone(R.id.tvRatingsCount, true);
            holder.setText(R.id.tvRatings, String.valueOf(item.getRating()));
            holder.setText(R.id.tvRatingsCount, "(" + item.getTotalRating() + ")");
            AppCompatRatingBar ratingBar = holder.getView(R.id.ratingBar);
            ratingBar.setRating(item.getRating());
        } else {
            holder.setGone(R.id.tvRatings, false);
            holder.setGone(R.id.ratingBar, false);
            holder.setGone(R.id.tvRatingsCount, false);
        }

        // Photos are requested with size code "s" from the "services_media/" folder. A null photo
        // gets the bundled placeholder, so a recycled row never keeps another official's picture.
        if (item.getProfilePhoto() != null) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), (ImageView) holder.getView(R.id.imgPlayer), false, false, -1, false, null, "s", "services_media/");

        } else {
            holder.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
    }
}
