package app.dashboard.adapter;

import android.widget.ImageView;

import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.dcl.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {
    public TopMenuAdapter(List<TopMenu> data) {
        super(R.layout.raw_dashboard_top_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopMenu item) {
        // The logo comes from the item's drawable resource id, so nothing is loaded from a URL.
        helper.setText(R.id.tvName, item.getName());
        ((ImageView) helper.getView(R.id.ivLogo)).setImageResource(item.getResImageId());
    }
}
