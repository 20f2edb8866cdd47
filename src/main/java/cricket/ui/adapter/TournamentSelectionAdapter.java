/*
 * Shows tournaments as fixed-width cards with single selection. setSelectedPosition stores the
 * chosen index and rebinds every row, and convert highlights the card whose layout position
 * matches. getSelectedTournament reads that index from tournaments, the list passed to the
 * constructor.
 */
package cricket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.dcl.R;
import com.norvirex.android.util.AppUtils;

import java.util.List;

public class TournamentSelectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    /**
     * -1 means no tournament is selected.
     */
    public int selectedPosition=-1;
    public List<TournamentModel> tournaments;

    public TournamentSelectionAdapter(Context context, List<TournamentModel> data) {
        super(R.layout.raw_tournamet_selection, data);
        this.tournaments = data;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Cards are 90% of the screen width. Multiplying before dividing stops integer math from
        // truncating 90/100 to 0. Example: 1080 px gives 90*1080/100 = 972.
        cardWidth = 90 * width/100 ;
    }
    public int cardWidth;
    public final void setDeselectedStyle(View convertView) {

        CardView cardView = convertView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);

    }

    public final void setSelectedStyle(View convertView) {

        CardView cardView = convertView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);

    }

    public void setSelectedPosition(int position){
        selectedPosition=position;
        // A full refresh repaints the previously highlighted card as deselected.
        notifyDataSetChanged();
    }

    public TournamentModel getSelectedTournament() {
        // Returns null until a position has been chosen.
        if (selectedPosition != -1) {
            return tournaments.get(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TournamentModel item) {
        helper.setText(R.id.tvName, (CharSequence) item.getName());
        CardView cardView = helper.getView(R.id.card_view);
        // Sets the precomputed width on the card's existing layout params object.
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.width = cardWidth;
        CircleImageView imageView = helper.getView(R.id.img);
        // A null logo shows the default drawable; otherwise AppUtils loads size "s" from
        // tournament_logo/.
        if (item.getLogo() == null) {
            imageView.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getLogo(), imageView, false, false, -1, false, null, "s", "tournament_logo/");
        }

        // Every row is styled explicitly either way, so recycled views never keep a stale
        // highlight.
        if (selectedPosition == helper.getLayoutPosition()) {
            setSelectedStyle(helper.convertView);
        } else{
            setDeselectedStyle(helper.convertView);
        }

    }
}
