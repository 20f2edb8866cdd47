package app.cricket.main.ecosystem;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

/**
 * The tournament organizers (commentators): photo, name and cities, with a call button (btn_contact) that shows
 * only for those who allow contact, and Edit (tvEdit) on the signed-in user's own organizer. The photo (img_pic) and
 * the buttons report child clicks.
 */
public class BookOrganizerAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    private String type = "";

    public BookOrganizerAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
    }

    /** The kind of organizer listed, shown before each one's cities when not empty. */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BookGroundModel item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvCity, AppUtils.isEmpty(type) ? item.getCities() : type + " - " + item.getCities());
        helper.setGone(R.id.btn_contact, item.isAllowContact());
        helper.setGone(R.id.tvEdit, !NorviRex.getApp().isGuestUser() && !AppUtils.isEmpty(item.getpMobile())
                && item.getpMobile().equals(NorviRex.getApp().getCurrentUser().getMobile()));
        if (AppUtils.isEmpty(item.getProfilePhoto())) {
            helper.setImageResource(R.id.img_pic, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), helper.getView(R.id.img_pic), true, true, -1, false, null, "m", "user_profile/");
        }
        helper.addOnClickListener(R.id.btn_contact, R.id.img_pic, R.id.tvEdit);
    }
}
