/*
 * Renders a grouped points table in which header rows name the group and data rows show one team's
 * matches, wins, losses, ties or draws, no-results, points and rate. formatType 2 switches both
 * the header titles and the row values to the drawn and quotient variant. Any other value shows
 * tied and net run rate, with the header keeping its layout titles. Each data row alternates its
 * background by position, may underline the rate cell when extra detail exists, and passes
 * rate-cell taps to the adapter's child click listener.
 */
package app.cricket.adapters;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.dcl.R;

import androidx.core.content.ContextCompat;

import java.util.List;

public class StandingSectionAdapter extends BaseSectionQuickAdapter {
    public int tournamentId;
    public int formatType;

    public StandingSectionAdapter(int layoutResId, int sectionHeadResId, List<StandingSection> data, int tournamentId, int formatType) {
        super(layoutResId, sectionHeadResId, data);
        this.tournamentId = tournamentId;
        this.formatType = formatType;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindStandingRow(helper, (StandingSection) item);
    }

    public void bindHeader(BaseViewHolder helper, StandingSection item) {
        helper.setText(R.id.txtStandingGroup, item.header);
        // Header titles change only for formatType 2; other formats keep whatever text the header
        // layout defines.
        if (formatType == 2) {
            helper.setText(R.id.tvTiedDrawn, mContext.getString(R.string.draw_title));
            helper.setText(R.id.tvNRR, mContext.getString(R.string.quotient_title));
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (StandingSection) item);
    }


    public void bindStandingRow(BaseViewHolder holder, StandingSection standingSection) {
        // Both formats use the same view ids: when formatType is 2, tvTied carries the drawn count
        // and tvNetRR carries the quotient.
        if (formatType == 2) {
            holder.setText(R.id.txtStandingTeam, standingSection.t.getTeamName());
            holder.setText(R.id.tvMatches, String.valueOf(standingSection.t.getMatches()));
            holder.setText(R.id.tvWon, standingSection.t.getWon());
            holder.setText(R.id.tvLost, standingSection.t.getLost());
            holder.setText(R.id.tvTied, standingSection.t.getDrawn());
            holder.setText(R.id.tvNR, standingSection.t.getNoResult());
            holder.setText(R.id.tvPoints, standingSection.t.getPoints());
            holder.setText(R.id.tvNetRR, standingSection.t.getQuotient());
        } else {
            holder.setText(R.id.txtStandingTeam, standingSection.t.getTeamName());
            holder.setText(R.id.tvMatches, String.valueOf(standingSection.t.getMatches()));
            holder.setText(R.id.tvWon, standingSection.t.getWon());
            holder.setText(R.id.tvLost, standingSection.t.getLost());
            holder.setText(R.id.tvTied, standingSection.t.getTied());
            holder.setText(R.id.tvNR, standingSection.t.getNoResult());
            holder.setText(R.id.tvPoints, standingSection.t.getPoints());
            holder.setText(R.id.tvNetRR, standingSection.t.getNetRr());
        }

        TextView tvNetRR = (com.norvirex.android.view.TextView) holder.getView(R.id.tvNetRR);
        try {
            // The rate is underlined only when at least one match has been played and more info
            // exists; a matches value of "0" or a null moreInfo leaves plain text.
            if (Integer.parseInt(standingSection.t.getMatches()) > 0
                    && standingSection.t.getMoreInfo() != null) {
                tvNetRR.setPaintFlags(tvNetRR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            holder.addOnClickListener(R.id.tvNetRR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Even layout positions get half-opacity white and odd ones plain white; header rows
        // occupy layout positions too, so the pattern counts them.
        holder.itemView.setBackgroundResource(holder.getLayoutPosition() % 2 == 0 ? R.color.white_50_opacity :
                R.color.white);

        // Tournament 60214 colours the team name of its first five rows differently
        if (tournamentId == 60214) {
            // Positions 0 to 4 get win_team; layout positions include header rows, so a leading
            // header takes one of those five slots.
            if (holder.getLayoutPosition() <= 4) {
                holder.setTextColor(R.id.txtStandingTeam, ContextCompat.getColor(mContext, R.color.win_team));
            } else {
                holder.setTextColor(R.id.txtStandingTeam, ContextCompat.getColor(mContext, R.color.black_text));
            }
        } else {
            holder.setTextColor(R.id.txtStandingTeam, ContextCompat.getColor(mContext, R.color.black_text));
        }
    }
}
