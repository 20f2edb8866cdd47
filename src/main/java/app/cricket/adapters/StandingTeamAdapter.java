/*
 * Binds a compact standings list of team name, net run rate and points. Rows alternate between
 * white and light gray backgrounds by position. The team matching highlightedTeam is set in
 * semibold type and all other teams in the regular face.
 */
package app.cricket.adapters;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.StandingTeamModel;
import com.norvirex.dcl.R;

import java.util.List;

public class StandingTeamAdapter extends BaseQuickAdapter<StandingTeamModel, BaseViewHolder> {

    public Typeface regularFont, semiboldFont;
    public String highlightedTeam = "";

    public StandingTeamAdapter(Context context, int layoutResId, List<StandingTeamModel> data, String highlightedTeam) {
        super(layoutResId, data);
        // Both typefaces are built once here from asset paths stored as string resources, so
        // convert only swaps references instead of reloading fonts for each row.
        regularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_regular));
        semiboldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold));
        this.highlightedTeam = highlightedTeam;
    }

    @Override
    public void convert(BaseViewHolder holder, StandingTeamModel item) {
        holder.setText(R.id.tvTeamName, item.teamName);
        holder.setText(R.id.tvNrr, item.netRr);
        holder.setText(R.id.tvPts, String.valueOf(item.points));

        holder.setBackgroundRes(R.id.layMain, holder.getLayoutPosition() % 2 == 0 ? R.color.white : R.color.gray_light);

        // The match ignores case; highlightedTeam must be non-null because the call is made on it,
        // and an empty string matches only an empty team name.
        if (highlightedTeam.equalsIgnoreCase(item.teamName)) {
            holder.setTypeface(R.id.tvTeamName, semiboldFont);
            holder.setTypeface(R.id.tvNrr, semiboldFont);
            holder.setTypeface(R.id.tvPts, semiboldFont);
        } else {
            holder.setTypeface(R.id.tvTeamName, regularFont);
            holder.setTypeface(R.id.tvNrr, regularFont);
            holder.setTypeface(R.id.tvPts, regularFont);
        }

    }
}
