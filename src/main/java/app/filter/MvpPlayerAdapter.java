package app.filter;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.dcl.R;

import java.util.List;

import app.common.util.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

/**
 * Adapter for MVP player rows. A selectedPosition of -1 matches no row, because layout positions
 * start at 0.
 */
public class MvpPlayerAdapter extends b_2<MVPPLayerModel, d_2> {
    public int selectedPosition = -1;
    public boolean isClickable = false;

    public MvpPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity,boolean isClickable) {
        super(layoutResId, data);
        this.isClickable = isClickable;
    }

    public final void resetCardBackground(View holder) {
        CardView cardView = (CardView) holder.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(a.i.b.b_2.a(x, com.paytm.pgsdk.R.color.white));
    }

    public final void highlightCard(View holder) {
        CardView cardView = (CardView) holder.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(a.i.b.b_2.a(x, R.color.green_background_color));
    }

    /**
     * Rebinds every row instead of only the new one, so the card that was highlighted before gets
     * reset too.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void a(d_2 holder, MVPPLayerModel item) {


        holder.a(R.id.tvPlayerName, item.getName());
        holder.a(R.id.tvTeamName, item.getTeamName());

        holder.a(R.id.tvBatting, item.getBatting());
        holder.a(R.id.tvBowling, item.getBowling());
        holder.a(R.id.tvFielding, item.getFielding());
        holder.a(R.id.tvTotal, item.getTotal());
        holder.a(R.id.tvTotal, item.getTotal());
        holder.a(R.id.tvTotalHeader, item.getTotal());

        holder.b(R.id.layDetail, false);

        if(!isClickable){
            holder.a(new int[]{R.id.card_view});
        }

        // Pads the rank to two digits for the first nine rows. Position 0 shows "01", position 8
        // shows "09" and position 9 shows "10".
        if (holder.getLayoutPosition() < 9)
            holder.a(R.id.txt_count, "0" + (holder.getLayoutPosition() + 1));
        else
            holder.a(R.id.txt_count, "" + (holder.getLayoutPosition() + 1));


        CircleImageView img_logo = holder.a(R.id.img_player);
        if (AppUtils.isEmpty(item.getProfilePhoto())) {
            img_logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            String photoType = "s";
            AppUtils.loadImage(x, item.getProfilePhoto(), img_logo, true, true, -1, false, null, photoType, "user_profile/");
        }

        holder.a(new int[]{R.id.img_player});


        TextView txtUserRole = holder.a(R.id.tvProTag);
        // The badge shows only when getIsPlayerPro() is exactly 1. A resource id of 0 puts no
        // drawable at the end.
        txtUserRole.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);

        if (!AppUtils.isEmpty(item.getAssociationTag())){
            holder.a(R.id.tvAssociationTag, item.getAssociationTag());
            holder.b(R.id.tvAssociationTag, true);
        }else {
            holder.a(R.id.tvAssociationTag, item.getAssociationTag());
            holder.b(R.id.tvAssociationTag, false);
        }

        // Every row gets one of the two backgrounds, so a recycled card never keeps a highlight
        // from another position.
        if (selectedPosition == holder.getLayoutPosition()) {
            highlightCard(holder.f);

        } else {
            resetCardBackground(holder.f);
        }
    }
}
