/*
 * Binds follower rows with a name, photo, pro badge and follow button. The button's background,
 * text and colour switch on the follow flag. Follow-button and photo taps go to the base adapter's
 * child-click listener. The signed-in user's id is read once at construction and hides the follow
 * button on that user's own row.
 */
package app.referearn;

import android.content.Context;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

public class PlayerFollowAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public Context context;
    /**
     * Stays 0 for guests, so the follow button is then hidden on any row whose player id is 0.
     */
    public int currentUserId = 0;

    public PlayerFollowAdapter(Context context, int resLayout, List<Player> playerList) {
        super(resLayout, playerList);
        this.context = context;
        if (!NorviRex.getApp().isGuestUser())
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
    }

    @Override
    public void convert(BaseViewHolder helper, Player followModel) {

        Logger.d((Object) ("name " + followModel.getName()));
        helper.setText(R.id.tvPlayerName, followModel.getName());
        CircleImageView playerImg = helper.getView(R.id.ivPlayer);

        // Players without a photo get the placeholder drawable.
        if (AppUtils.isEmpty(followModel.getPhoto())) {
            playerImg.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, followModel.getPhoto(), playerImg, true, true, -1, false, null, "s", "user_profile/");
        }

        helper.addOnClickListener(new int[]{R.id.btnFollow});
        helper.addOnClickListener(new int[]{R.id.ivPlayer});

        // A flag of 1 shows the grey "following" style, and any other value shows "follow". Both
        // branches set background, text and colour, so recycled rows never keep the previous
        // state.
        if (followModel.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow, context.getString(R.string.following));
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
        } else {
            helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.white));
            helper.setText(R.id.btnFollow, context.getString(R.string.follow));
        }
        // Hides the button on the row for the signed-in user.
        helper.setVisible(R.id.btnFollow, followModel.getPkPlayerId() != currentUserId);

        TextView tvPlayerName = helper.getView(R.id.tvPlayerName);
        // A 0 end drawable clears the badge, so a recycled row from a pro player loses it.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, followModel.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
    }
}
