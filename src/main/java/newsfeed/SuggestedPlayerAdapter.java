/*
 * Binds player cards, each showing a name, a photo or placeholder, an optional pro tag and a
 * follow label. It registers the follow and remove buttons as child-click targets, and keeps a
 * second list that is set and read by callers.
 */
package newsfeed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's "players to follow" row: a card per player with follow and remove buttons. The full
 * list (getAllPlayerList) is what "view more" opens.
 */
public class SuggestedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private final Context context;
    private final boolean showProTag;
    /**
     * This list is held apart from the adapter's own data and stays empty until setAllPlayerList
     * is called. The getter and setter pass it by reference.
     */
    private List<Player> allPlayerList = new ArrayList<>();

    public SuggestedPlayerAdapter(int layoutResId, Context context, List<Player> data, boolean showProTag) {
        super(layoutResId, data);
        this.context = context;
        this.showProTag = showProTag;
    }

    public List<Player> getAllPlayerList() {
        return allPlayerList;
    }

    public void setAllPlayerList(List<Player> allPlayerList) {
        this.allPlayerList = allPlayerList;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvName, item.getName());
        if (AppUtils.isEmptyString(item.getPhoto())) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), helper.getView(R.id.ivPlayer), true, true, R.drawable.ic_placeholder_player, false, null, "m", "user_profile/");
        }
        // In this BaseViewHolder, setGone with true makes the view visible and with false makes it
        // gone. The pro tag therefore appears only when showProTag is on and getIsPlayerPro() is
        // 1.
        helper.setGone(R.id.ivProTag, showProTag && item.getIsPlayerPro() == 1);
        // An isFollow value of 1 labels the button with the following string, and any other value
        // gives follow.
        helper.setText(R.id.btnFollow, context.getString(item.getIsFollow() == 1 ? R.string.following : R.string.follow));
        // Taps on these two buttons go to the adapter's item-child click listener, along with the
        // row position.
        helper.addOnClickListener(R.id.btnFollow, R.id.btnRemove);
    }
}
