package app.dashboard.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public boolean showProTag;

    public PlayerAdapter(int layoutResId, Context context, List<Player> data, boolean showProTag) {
        super(layoutResId, data);
        this.context = context;
        this.showProTag = showProTag;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        final int cardWidth = (displaymetrics.widthPixels * 30) / 100;
    }

    // Shows at most nine players.
    @Override
    public int getItemCount() {
        // A list of 25 reports 9, so players past the ninth are never bound.
        if (super.getItemCount() < 10) {
            return super.getItemCount();
        } else {
            return 9;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        final CardView cardView = (CardView) helper.getView(R.id.card_view);
        helper.setText(R.id.tvName, item.getName());
        ImageView ivPlayer = (ImageView) helper.getView(R.id.ivPlayer);
        // Only a null photo gets the default image; an empty string still goes to loadImage.
        if (item.getPhoto() == null) {
            ivPlayer.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), ivPlayer, false, false, -1, false,
                    null, "m", "user_profile/");
        }
        // With showProTag on, the flag is true only when isPlayerPro is 1; with it off, the follow
        // button is set GONE and the pro tag is left alone.
        if (showProTag) {
            if (item.getIsPlayerPro() == 1) {
                helper.setGone(R.id.ivProTag, true);
            } else helper.setGone(R.id.ivProTag, false);
        } else {
            helper.getView(R.id.btnFollow).setVisibility(View.GONE);
        }
    }
}
