/*
 * Lists players with their batting, bowling, fielding and total points. Each row gets a
 * zero-padded rank taken from its adapter position. A single selected row is tracked by
 * `selectedPosition`. `setSelectedPosition` stores the new index and rebinds every row, so
 * `convert` can highlight that row's card and reset all the others to white.
 */
package app.filter;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MvpPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    /**
     * -1 means no row is selected, so every card starts white.
     */
    public int selectedPosition = -1;
    public boolean isClickable = false;

    public MvpPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity,boolean isClickable) {
        super(layoutResId, data);
        this.isClickable = isClickable;
    }

    public final void resetCardBackground(View holder) {
        CardView cardView = (CardView) holder.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    public final void highlightCard(View holder) {
        CardView cardView = (CardView) holder.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
    }

    /**
     * `notifyDataSetChanged` is used because both the old and the new selected row must be
     * redrawn, and the old index is not kept.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, MVPPLayerModel item) {


        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvTeamName, item.getTeamName());

        holder.setText(R.id.tvBatting, item.getBatting());
        holder.setText(R.id.tvBowling, item.getBowling());
        holder.setText(R.id.tvFielding, item.getFielding());
        holder.setText(R.id.tvTotal, item.getTotal());
        holder.setText(R.id.tvTotal, item.getTotal());
        holder.setText(R.id.tvTotalHeader, item.getTotal());

        // The detail section is always collapsed when a row is bound.
        holder.setGone(R.id.layDetail, false);

        // Card clicks reach the child-click listener only when the adapter was built with
        // `isClickable` false. Photo clicks are registered for every row below.
        if(!isClickable){
            holder.addOnClickListener(new int[]{R.id.card_view});
        }

        // Ranks are 1-based and padded to two digits: position 0 shows "01", position 8 shows
        // "09", and position 9 shows "10".
        if (holder.getLayoutPosition() < 9)
            holder.setText(R.id.txt_count, "0" + (holder.getLayoutPosition() + 1));
        else
            holder.setText(R.id.txt_count, "" + (holder.getLayoutPosition() + 1));


        CircleImageView img_logo = holder.getView(R.id.img_player);
        if (AppUtils.isEmpty(item.getProfilePhoto())) {
            img_logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            String photoType = "s";
            AppUtils.loadImage(mContext, item.getProfilePhoto(), img_logo, true, true, -1, false, null, photoType, "user_profile/");
        }

        holder.addOnClickListener(new int[]{R.id.img_player});


        TextView txtUserRole = holder.getView(R.id.tvProTag);
        // The pro badge is drawn at the right end of the tag only when `getIsPlayerPro()` is 1.
        // Passing 0 clears any badge left on a reused row.
        txtUserRole.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);

        // The tag text is set in both branches, but the view is only visible when the tag is
        // non-empty.
        if (!AppUtils.isEmpty(item.getAssociationTag())){
            holder.setText(R.id.tvAssociationTag, item.getAssociationTag());
            holder.setGone(R.id.tvAssociationTag, true);
        }else {
            holder.setText(R.id.tvAssociationTag, item.getAssociationTag());
            holder.setGone(R.id.tvAssociationTag, false);
        }

        // Each bind sets the card colour explicitly, so a reused view never keeps the highlight
        // from another position.
        if (selectedPosition == holder.getLayoutPosition()) {
            highlightCard(holder.convertView);

        } else {
            resetCardBackground(holder.convertView);
        }
    }
}
