/*
 * Lists video streams, with each item given as a string. In thumbnail mode the item is inserted
 * into the `youtube_thumb_url` string resource to load a preview image, and an empty item gets a
 * placeholder instead. Otherwise only a name is shown. Labels come from the `video_stream`
 * resource, using the 1-based row position.
 */
package app.filter;

import android.content.Context;
import android.widget.ImageView;

import com.norvirex.dcl.R;

import java.util.List;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoStreamAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;
    public boolean isThumbnailMode;

    public VideoStreamAdapter(Context context, List<String> data, int layoutRaw,boolean isThumbnailMode) {
        super(layoutRaw, data);
        this.context = context;
        this.isThumbnailMode=isThumbnailMode;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {


        if (isThumbnailMode) {
            holder.setText(R.id.tvTitle, "");
            // The title is cleared, and the description carries the numbered label, so the first
            // row reads as stream "1".
            holder.setText(R.id.tvDescription,context.getString(R.string.video_stream,String.valueOf(holder.getLayoutPosition()+1)));
            if (!AppUtils.isEmpty(item)) {
                AppUtils.loadImage(context, context.getString(R.string.youtube_thumb_url,item), (ImageView) holder.getView(R.id.imgMedia),
                        true, true, -1, false, null, "", "");
            }else{
                holder.setImageResource(R.id.imgMedia,R.drawable.about);
            }
        }else{
            holder.setText(R.id.tvStreamName,context.getString(R.string.video_stream,String.valueOf(holder.getLayoutPosition()+1)));
        }
        // The play icon is shown on every row in both modes.
        holder.setGone(R.id.ivPlay,true);


    }

}
