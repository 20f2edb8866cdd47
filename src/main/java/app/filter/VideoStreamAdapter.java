package app.filter;

import android.content.Context;
import android.widget.ImageView;

import com.norvirex.dcl.R;

import java.util.List;

import app.common.util.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

/**
 * Each item is the string formatted into youtube_thumb_url for its thumbnail.
 */
public class VideoStreamAdapter extends b_2<String, d_2> {
    public Context context;
    public boolean isThumbnailMode;

    public VideoStreamAdapter(Context context, List<String> data, int layoutRaw,boolean isThumbnailMode) {
        super(layoutRaw, data);
        this.context = context;
        this.isThumbnailMode=isThumbnailMode;
    }

    @Override
    public void a(d_2 holder, String item) {


        if (isThumbnailMode) {
            holder.a(R.id.tvTitle, "");
            // Streams are numbered from 1, so position 0 is labelled with "1" through
            // video_stream.
            holder.a(R.id.tvDescription,context.getString(R.string.video_stream,String.valueOf(holder.getLayoutPosition()+1)));
            // An empty item uses the about drawable instead of building a thumbnail URL.
            if (!AppUtils.isEmpty(item)) {
                AppUtils.loadImage(context, context.getString(R.string.youtube_thumb_url,item), (ImageView) holder.a(R.id.imgMedia),
                        true, true, -1, false, null, "", "");
            }else{
                holder.c(R.id.imgMedia,R.drawable.about);
            }
        }else{
            holder.a(R.id.tvStreamName,context.getString(R.string.video_stream,String.valueOf(holder.getLayoutPosition()+1)));
        }
        holder.b(R.id.ivPlay,true);


    }

}
