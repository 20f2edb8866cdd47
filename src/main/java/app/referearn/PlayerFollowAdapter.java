package app.referearn;

import android.content.Context;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;

import java.util.List;

import app.utils.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;
import c.n.a.e_2;

/**
 * Shows player rows whose follow button is styled by follow state.
 */
public class PlayerFollowAdapter extends b_2<Player, d_2> {

    public Context context;
    /**
     * For guests this stays 0, so the check below is true for every player whose id is not 0.
     */
    public int currentUserId = 0;

    public PlayerFollowAdapter(Context context, int resLayout, List<Player> playerList) {
        super(resLayout, playerList);
        this.context = context;
        if (!NorviRex.getApp().isGuestUser())
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
    }

    @Override
    public void a(d_2 helper, Player followModel) {

        e_2.a((Object) ("name " + followModel.getName()));
        helper.a(R.id.tvPlayerName, followModel.getName());
        CircleImageView playerImg = helper.a(R.id.ivPlayer);

        if (AppUtils.isEmpty(followModel.getPhoto())) {
            playerImg.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, followModel.getPhoto(), playerImg, true, true, -1, false, null, "s", "user_profile/");
        }

        helper.a(new int[]{R.id.btnFollow});
        helper.a(new int[]{R.id.ivPlayer});

        // An isFollow of 1 selects the following label, gray text and gallary background. Any
        // other value selects the follow label, white text and save background.
        if (followModel.getIsFollow() == 1) {
            helper.b(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            helper.a(R.id.btnFollow, context.getString(R.string.following));
            helper.f(R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
        } else {
            helper.b(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            helper.f(R.id.btnFollow, context.getResources().getColor(com.paytm.pgsdk.R.color.white));
            helper.a(R.id.btnFollow, context.getString(R.string.follow));
        }
        // This flag is false only on the row of the current user.
        helper.b(R.id.btnFollow, followModel.getPkPlayerId() != currentUserId);

        TextView tvPlayerName = helper.a(R.id.tvPlayerName);
        // The pro badge goes at the end of the name. Passing 0 clears it, so a reused row never
        // keeps an old badge.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, followModel.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
    }
}
