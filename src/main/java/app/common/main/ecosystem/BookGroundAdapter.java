/*
 * Binds bookable grounds to rows and offers a contact button for sponsored ones.
 */
package app.common.main.ecosystem;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

/**
 * The bookable grounds: name, city, ground type and price; a sponsored ground shows its link button (btn_contact).
 */
public class BookGroundAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {

    public BookGroundAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookGroundModel item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        helper.setText(R.id.tvGroundType, item.getGroundType());
        helper.setText(R.id.tvPrice, item.getPrice());
        // setGone shows the button only when the sponsored URL is not empty and takes it out of
        // the layout otherwise.
        helper.setGone(R.id.btn_contact, !AppUtils.isEmpty(item.getSponsoredUrl()));
        // A tap reaches the host as an item child click with the row position.
        helper.addOnClickListener(R.id.btn_contact);
    }
}
