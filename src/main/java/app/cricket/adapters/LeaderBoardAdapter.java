/*
 * Binds leaderboard entries into list rows: name, an optional team name in parentheses,
 * HTML-formatted detail lines, a zero-padded rank, the profile photo, a pro badge, an association
 * tag and a progress bar. Two highlights can apply to the same row. The header strip turns light
 * green when the entry's player id equals the signed-in user's id. The whole card turns green when
 * its layout position equals selectedPosition. Callers change the card highlight through
 * setSelectedPosition, which rebinds every row so the previously highlighted card goes back to
 * white.
 */
package app.cricket.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;

public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {


    public Context context;
    /**
     * Stays -1 for guest users, so no row gets the own-player highlight unless a model's player id
     * is itself -1.
     */
    public int currentUserId = -1;
    public boolean showTeamName;
    /**
     * -1 means no card is highlighted; convert compares it against each row's layout position.
     */
    public int selectedPosition = -1;

    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> data, boolean showTeamName) {
        super(layoutResId, data);
        this.context = context;
        this.showTeamName = showTeamName;
        if (!NorviRex.getApp().isGuestUser())
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
    }

    /**
     * Apply default card background color.
     * @param itemView current underlying view.
     */
    public final void applyDefaultCardColor(View itemView) {
        CardView cardView = itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Highlight the card.
     * @param itemView current underlying view.
     */
    public final void applyHighlightCardColor(View itemView) {
        CardView cardView = itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding all rows is what clears the old highlight; refreshing only the new position
        // would leave the previous card green.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, LeaderBoardModel model) {
        holder.setText(R.id.txt_name, model.getName());
        holder.setVisible(R.id.txt_team, showTeamName);
        holder.setText(R.id.txt_team, "(" + model.getTeamName() + ")");
        holder.setText(R.id.txt_detail, Html.fromHtml(model.getDetail()));
        holder.setText(R.id.txt_more_detail, Html.fromHtml(model.getMoreDetails()));
        // Rank is position plus one, padded to two digits below ten: position 0 shows "01",
        // position 8 shows "09" and position 9 shows "10".
        if (holder.getLayoutPosition() < 9) {
            holder.setText(R.id.txt_count, "0" + (holder.getLayoutPosition() + 1));
        } else {
            holder.setText(R.id.txt_count, "" + (holder.getLayoutPosition() + 1));
        }
        LinearLayout llMainRow = holder.getView(R.id.llMainHeader);
        // Both branches set a colour because row views are recycled; without the else, a reused
        // row would keep another player's green strip.
        if (currentUserId == model.getPlayerId()) {
            llMainRow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        } else {
            llMainRow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        CircleImageView circleImageView = holder.getView(R.id.img_player);
        // Taps on the photo reach the adapter's child click listener rather than the row click.
        holder.addOnClickListener(R.id.img_player);
        if (AppUtils.isEmpty(model.getProfilePhoto())) {
            circleImageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, model.getProfilePhoto(), circleImageView, true, true, -1, false, null, "s", "user_profile/");
        }

        if (selectedPosition == holder.getLayoutPosition()) {
            applyHighlightCardColor(holder.itemView);
        } else {
            applyDefaultCardColor(holder.itemView);
        }

        if (model.getIsPlayerPro() == 1) {
            holder.setVisible(R.id.tvProTag, true);
            ((ImageView) holder.getView(R.id.tvProTag)).setImageDrawable(context.getResources().getDrawable(R.drawable.pro_badge_green_without_shadow));
        } else {
            holder.setVisible(R.id.tvProTag, false);
        }

        if (!AppUtils.isEmpty(model.getAssociationTag())) {
            holder.setText(R.id.tvAssociationTag, model.getAssociationTag());
            holder.setVisible(R.id.tvAssociationTag, true);
        } else {
            holder.setText(R.id.tvAssociationTag, model.getAssociationTag());
            holder.setVisible(R.id.tvAssociationTag, false);
        }

        // The extra-detail block is hidden on every bind, even though its text is filled above.
        holder.setVisible(R.id.layMoreDetail, false);

        // Rows shown inside TournamentHeroesSelectionActivity keep an empty progress bar;
        // everywhere else the bar shows the model's progress rate.
        if ((context != null && context instanceof TournamentHeroesSelectionActivity)) {
            holder.setProgress(R.id.progressLeaderboard, 0);
        } else {
            holder.setProgress(R.id.progressLeaderboard, model.getProgressRate());
        }
    }
}
