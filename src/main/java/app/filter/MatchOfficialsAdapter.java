package app.filter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.dcl.R;

import java.util.List;

import app.common.util.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

public class MatchOfficialsAdapter extends b_2<MatchOfficials, d_2> {
    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    public void a(d_2 holder, MatchOfficials item) {
        holder.b(R.id.tvUnVerified, false);
        holder.a(R.id.tvPlayerName, item.getName());
        holder.a(R.id.tvplayerRoll, item.getMatchServiceType());

        // A rating of zero or less hides the rating value, the bar and the count together, so an
        // unrated official shows no empty stars.
        if (item.getRating() > 0) {
            holder.b(R.id.tvRatings, true);
            holder.b(R.id.ratingBar, true);
            holder.b(R.id.tvRatingsCount, true);
            holder.a(R.id.tvRatings, String.valueOf(item.getRating()));
            holder.a(R.id.tvRatingsCount, "(" + item.getTotalRating() + ")");
            AppCompatRatingBar ratingBar = holder.a(R.id.ratingBar);
            ratingBar.setRating(item.getRating());
        } else {
            holder.b(R.id.tvRatings, false);
            holder.b(R.id.ratingBar, false);
            holder.b(R.id.tvRatingsCount, false);
        }

        // Only a null photo falls back to the placeholder. Any other value, including an empty
        // string, goes to loadImage with the services_media/ prefix.
        if (item.getProfilePhoto() != null) {
            AppUtils.loadImage(x, item.getProfilePhoto(), (ImageView) holder.a(R.id.imgPlayer), false, false, -1, false, null, "s", "services_media/");

        } else {
            holder.c(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
    }
}
