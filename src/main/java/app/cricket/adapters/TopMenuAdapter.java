/*
 * Binds dashboard top menu items, each with a name and an icon. The first item keeps its
 * layout-defined colours, and every later item has its text and icon tinted white.
 */
package app.cricket.adapters;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.dcl.R;

import java.util.List;

public class TopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    public TopMenuAdapter(List<TopMenu> data) {
        super(R.layout.raw_dashboard_top_menu_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, TopMenu topMenu) {
        holder.setText(R.id.tvName, topMenu.getName());
        ImageView appCompatImageView=holder.getView(R.id.ivLogo);
        appCompatImageView.setImageResource(topMenu.getResImageId());
        TextView tvName=holder.getView(R.id.tvName);
        // On a view's first bind, its default text colours and icon colour filter are saved in
        // tags keyed by their own ids before any white tint is applied. This lets position 0
        // restore them when it reuses a view recycled from a white row.
        if(tvName.getTag(R.id.tvName)==null){
            tvName.setTag(R.id.tvName,tvName.getTextColors());
            appCompatImageView.setTag(R.id.ivLogo,appCompatImageView.getColorFilter());
        }
        if(holder.getLayoutPosition()>0){
            holder.setTextColor(R.id.tvName,ContextCompat.getColor(mContext,R.color.white));
            appCompatImageView.setColorFilter(ContextCompat.getColor(mContext,R.color.white));
        }else{
            tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tvName));
            appCompatImageView.setColorFilter((ColorFilter) appCompatImageView.getTag(R.id.ivLogo));
        }

    }
}
