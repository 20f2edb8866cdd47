/*
 * Serves two row layouts from one class, chosen by the layout id the adapter was built with.
 * Rating rows use totalRating, set through setRating, to size each bar. Review rows use ownerId
 * and the signed-in user to decide which reply controls appear. Taps on those controls reach the
 * host through BaseQuickAdapter's child-click listener.
 */
package app.ratings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.RatingReviewModel;

import java.util.List;

/**
 * Two lists in one: with raw_ratings, the ratings breakdown (each star value with the share of all
 * ratings, setRating); with raw_reviews, the reviews with the owner's reply. The owner (setOwnerId)
 * gets a Reply action on reviews with no reply, and edit and delete on the replies.
 */
public class ReviewAdapter extends BaseQuickAdapter<RatingReviewModel, BaseViewHolder> {
    private Integer ownerId;
    private float totalRating;

    public ReviewAdapter(int layoutResId, List<RatingReviewModel> data) {
        super(layoutResId, data);
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
        notifyDataSetChanged();
    }

    public void setRating(float totalRating) {
        // This does not redraw the rows, so call it before the rating rows are bound, or refresh
        // the adapter afterwards.
        this.totalRating = totalRating;
    }

    @Override
    protected void convert(BaseViewHolder helper, RatingReviewModel item) {
        if (mLayoutResId == R.layout.raw_ratings) {
            helper.setText(R.id.tvStar, String.valueOf(item.getRating()));
            helper.setText(R.id.tvCount, String.valueOf(item.getTotalRating()));
            ProgressBar progress = helper.getView(R.id.progressRating);
            progress.setMax(100);
            // The bar shows this star value's share in percent. For example, 12 of 48 ratings
            // gives round(1200 / 48) = 25. A total of 0 gives 0 instead of dividing by zero.
            progress.setProgress(totalRating > 0 ? Math.round(item.getTotalRating() * 100 / totalRating) : 0);
            return;
        }
        helper.setText(R.id.tvName, item.getPlayerName());
        helper.setText(R.id.tvDate, item.getCreatedDate());
        helper.setText(R.id.tvComment, item.getComment());
        ((AppCompatRatingBar) helper.getView(R.id.ratingBar)).setRating(item.getRating());
        // A review without a photo shows the player placeholder; otherwise the photo is loaded
        // from the "user_profile/" folder.
        if (item.getProfilePhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), helper.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }
        // Owner controls need a signed-in user, an owner id set through setOwnerId, and matching
        // ids. Guests, and adapters with no owner set, get none.
        boolean isOwner = NorviRex.getApp().isLoggedIn() && ownerId != null && NorviRex.getApp().getCurrentUser().getUserId() == ownerId;
        RatingReviewModel reply = item.getReplyComment();
        // The reply block appears only when a reply exists.
        helper.setGone(R.id.rtlReply, reply != null);
        // The Reply link appears only for the owner, and only on reviews that have no reply yet.
        helper.setGone(R.id.tvReply, reply == null && isOwner);
        if (reply != null) {
            helper.setText(R.id.tvReplyName, reply.getPlayerName());
            helper.setText(R.id.tvReplyDate, reply.getCreatedDate());
            helper.setText(R.id.tvReplyComment, reply.getComment());
        }
        // Edit and delete appear only for the owner, on an existing reply.
        helper.setGone(R.id.ivReplyEdit, reply != null && isOwner);
        helper.setGone(R.id.ivReplyDelete, reply != null && isOwner);
        // All three views are registered on every row. Hidden views cannot be tapped, and the host
        // tells the actions apart by view id.
        helper.addOnClickListener(R.id.tvReply, R.id.ivReplyEdit, R.id.ivReplyDelete);
    }
}
