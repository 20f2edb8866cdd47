/*
 * Fills a grid of media tiles for a match. An item with id -1 becomes an "add" tile when
 * `showAddTile` is set. Other items load their image either from a remote URL or from a local file
 * path, and get a play overlay, a media-type icon and a delete button. The delete button is shown
 * only to the uploader or an admin, and is registered for the adapter's child-click callback.
 */
package app.filter;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Media;
import com.norvirex.dcl.R;

import java.io.File;
import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    public boolean isCompact;
    public boolean isOwnerMode;
    /**
     * The constructor replaces this empty default with "match_media/". The field is public, so
     * callers may change it before rows are bound.
     */
    public String mediaPathPrefix = "";
    public boolean isAdmin = false;
    public boolean showAddTile = false;

    public MediaAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        this.mediaPathPrefix = "match_media/";
    }

    /**
     * Positions at or past the end are ignored. `notifyItemRemoved` animates only the removed tile
     * instead of rebinding the whole grid.
     */
    public void removeItem(int position) {
        if (getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Media item) {

        final SquaredImageView imgLogo = holder.getView(R.id.imgTeamLogo);
        if (showAddTile && item.getMediaId() == -1) {
            holder.setGone(R.id.linearLayoutGrid, false);
            holder.setGone(R.id.rltAdd, true);
            CardView cardTop = holder.getView(R.id.card_top);
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color_old));
        } else {
            holder.setGone(R.id.linearLayoutGrid, true);
            holder.setGone(R.id.rltAdd, false);

            if (AppUtils.isEmpty(item.getMediaUrl())) {
                holder.setImageResource(R.id.imgTeamLogo, R.drawable.about);
            } else {
                // Any URL containing "http" is treated as remote and loaded with size code "m"
                // under `mediaPathPrefix`. Anything else is treated as a local file path and
                // loaded with no prefix.
                if (item.getMediaUrl().contains("http")) {
                    AppUtils.loadImage(mContext, item.getMediaUrl(), imgLogo,
                            true, false, -1, false, null, "m", mediaPathPrefix);
                } else {
                    AppUtils.loadImage(mContext, item.getMediaUrl(), imgLogo, true, false, -1, true, new File(item.getMediaUrl()), "", "");
                }
            }

            Logger.d((Object) ("is photo " + item.getIsPhoto()));
            // The play overlay is visible only when `getIsPhoto()` returns 0.
            holder.setGone(R.id.ivPlay, item.getIsPhoto() == 0);

            // A media type containing "image" gets the camera icon; every other type, including
            // video, gets the video icon.
            if (item.getMediaType().contains("image")) {
                holder.setImageResource(R.id.imMedia, R.drawable.ic_share_camera);
            } else {
                holder.setImageResource(R.id.imMedia, R.drawable.ic_share_video);
            }

            holder.addOnClickListener(new int[]{R.id.ivDelete});

            // Guests never see delete. A signed-in user sees it on their own uploads, and on every
            // tile when `isAdmin` is true.
            if (NorviRex.getInstance().isGuestUser()) {
                holder.setGone(R.id.ivDelete, false);
            } else if (NorviRex.getInstance().getCurrentUser() != null) {
                if (NorviRex.getInstance().getCurrentUser().getUserId() == item.getUploadedById() || isAdmin) {
                    holder.setGone(R.id.ivDelete, true);
                } else {
                    holder.setGone(R.id.ivDelete, false);
                }
            }
        }

        // `isNonZero(1)` is true, so compact mode shows the media-type icon and the normal mode
        // hides it. This runs for the add tile too.
        if (isCompact) {
            holder.setGone(R.id.imMedia, isNonZero(1));
        } else {
            holder.setGone(R.id.imMedia, isNonZero(0));
        }
    }

    public boolean isNonZero(int num) {
        return num != 0;
    }
}
