/*
 * Binds a sectioned list of teams and tracks one selected team row. setSelectedPosition records an
 * adapter position, caches that row's Team for getTeam, and refreshes the old and new rows.
 * bindTeam then styles each row as selected or deselected by comparing its layout position. When
 * clickable is true, the style methods return at once and rows keep their layout's look.
 */
package cricket.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.dcl.R;
import com.norvirex.android.util.AppUtils;

import java.util.List;

public class TeamSectionAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter {
    /**
     * -1 means nothing is selected; while it stays -1, bindTeam leaves card styling untouched.
     */
    public int selectedPosition=-1;
    /**
     * When true, bound rows show btnDelete and register it for child clicks.
     */
    public boolean showDelete=false;
    public Team team;
    public boolean clickable=false;
    public TeamSectionAdapter(@LayoutRes int resLayout, @IdRes int resId, @Nullable List<TeamsSection> data, Activity activity,boolean clickable) {
        super(resLayout, resId, data);
        this.mContext = activity;
        this.clickable = clickable;
    }



    // Binds a team row
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Non-header items are cast to TeamsSection, so the data list must hold only that type.
        bindTeam(helper, (TeamsSection) item);
    }

    public void bindSectionHeader(BaseViewHolder helper, TeamsSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    // Binds a section header row
    @Override
    public void convertHead(BaseViewHolder helper, com.chad.library.adapter.base.entity.SectionEntity item) {
        bindSectionHeader(helper, (TeamsSection) item);
    }

    public void bindTeam(final BaseViewHolder helper, final TeamsSection item) {

        final Team team = item.t;
        helper.setText(R.id.tvTeamName, team.getName());


        // A null or blank logo URL shows a bundled drawable; otherwise AppUtils loads size "m"
        // from team_logo/.
        if (team.getTeamLogoUrl() == null || team.getTeamLogoUrl().trim().isEmpty()) {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        } else {
            SquaredImageView imgPlayer = helper.getView(R.id.imgTeamLogo);
            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), imgPlayer, true, true, -1, false, null, "m", "team_logo/");

        }

        if (showDelete){
            helper.setGone(R.id.btnDelete,true);
            helper.addOnClickListener(new int[]{R.id.btnDelete});
        }
        // Runs only after a selection exists, so the style then matches whether this row is the
        // selected one.
        if (selectedPosition>-1){
            if (selectedPosition == helper.getLayoutPosition()){
                setSelectedStyle(helper);
            } else {
                setDeselectedStyle(helper);
            }
        }
    }

    /**
     * The row's root view must be a CardView. This resets the colour, hides the tick and selected
     * background, and sets elevation 4.
     */
    public final void setDeselectedStyle(BaseViewHolder helper) {
        if (clickable){
            return;
        }
        CardView cardView = (CardView) helper.itemView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    public final void setSelectedStyle(BaseViewHolder helper) {
        if (clickable){
            return;
        }
        CardView cardView = (CardView) helper.itemView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * position indexes mData directly, so it counts header rows. Example: selecting 3 and then 5
     * rebinds row 3 as deselected and row 5 as selected, and getTeam then returns row 5's team.
     */
    public void setSelectedPosition(int position){
        if (selectedPosition>-1){
            notifyItemChanged(selectedPosition);
        }
        selectedPosition=position;
        team = ((TeamsSection) mData.get(position)).t;

        notifyItemChanged(position);
    }

    public Team getTeam() {
        return team;
    }
}
