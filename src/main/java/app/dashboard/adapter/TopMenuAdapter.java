package app.dashboard.adapter;

import android.widget.ImageView;

import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.dcl.R;

import java.util.List;

import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

public class TopMenuAdapter extends b_2<TopMenu, d_2> {
    public TopMenuAdapter(List<TopMenu> data) {
        super(R.layout.raw_dashboard_top_menu_item, data);
    }

    @Override
    public void a(d_2 helper, TopMenu item) {
        // The logo comes from the item's drawable resource id, so nothing is loaded from a URL.
        helper.a(R.id.tvName, item.getName());
        ((ImageView) helper.a(R.id.ivLogo)).setImageResource(item.getResImageId());
    }
}
