/*
 * Binds players into a boundary ranking list showing name, team, photo, pro badge and either their
 * fours or their sixes total, chosen once by the showFours flag. The first row is styled as a
 * headline entry: a 64dp photo, larger text, a red gradient background and white name and team
 * text. Later rows get smaller text sizes and a white background. Taps on the photo go to the
 * adapter's child click listener.
 */
package app.cricket.adapters;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;

public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public List<Player> players;
    public Context context;
    public boolean showFours;

    public PlayerAdapter(Context context, int layoutResId, List<Player> data, boolean showFours) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        this.showFours = showFours;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list held in players, which is the same list handed to
        // the base adapter.
        return players.size();
    }

    @Override
    public void convert(BaseViewHolder holder, Player player) {
        // Layout position 0 is the leading entry; text sizes are in sp, and the photo size is
        // converted from dp to pixels.
        if (holder.getLayoutPosition() == 0) {
            CircleImageView circleImageView = holder.getView(R.id.ivPlayer);
            circleImageView.getLayoutParams().height = AppUtils.dpToPx(context, 64);
            circleImageView.getLayoutParams().width = AppUtils.dpToPx(context, 64);

            TextView playerNameTxtView = holder.getView(R.id.tvPlayerName);
            playerNameTxtView.setTextSize(20.0f);

            TextView teamTxtView = holder.getView(R.id.tvTeamName);
            teamTxtView.setTextSize(12.0f);

            TextView boundaryTextView = holder.getView(R.id.tvBoundary);
            boundaryTextView.setTextSize(36.0f);
            holder.setBackgroundRes(R.id.llBoundryData, R.drawable.red_shade_horizontal_gradient);
            holder.setTextColor(R.id.tvPlayerName, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.tvTeamName, ContextCompat.getColor(context, R.color.white));
        } else {
            // Resizing here matters because a recycled first-row view can come back at a later
            // position with the headline sizes still applied.
            holder.setBackgroundRes(R.id.llBoundryData, R.color.white);
            TextView playerNameTxtView = holder.getView(R.id.tvPlayerName);
            playerNameTxtView.setTextSize(14.0f);

            TextView teamTxtView = holder.getView(R.id.tvTeamName);
            teamTxtView.setTextSize(11.0f);

            TextView boundaryTextView = holder.getView(R.id.tvBoundary);
            boundaryTextView.setTextSize(28.0f);
        }

        holder.setText(R.id.tvPlayerName, player.getName());
        holder.setText(R.id.tvTeamName, player.getTeamName());
        // When showFours is true this shows getTotalFour, otherwise getTotalSix, as a plain
        // decimal string.
        holder.setText(R.id.tvBoundary, String.valueOf(showFours ? player.getTotalFour() : player.getTotalSix()));

        CircleImageView circleImageView = holder.getView(R.id.ivPlayer);
        if (AppUtils.isEmpty(player.getPhoto())) {
            circleImageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), circleImageView, true, true, -1, false, null, "s", "user_profile/");
        }

        holder.addOnClickListener(R.id.ivPlayer);

        TextView tvPlayerName = holder.getView(R.id.tvPlayerName);

        // Puts the badge to the right of the name for pro players; passing 0 clears that slot, so
        // a recycled row drops a badge left over from another player.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
    }
}
