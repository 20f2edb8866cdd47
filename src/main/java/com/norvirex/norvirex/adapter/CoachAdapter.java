package com.norvirex.norvirex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookCoachModel;

import java.util.List;

/**
 * The coaching academies: name, age group, address and city. With isShowDelete (the owner's own list) each row
 * also shows its edit and delete icons (ivEdit, ivDelete), which report child clicks.
 */
public class CoachAdapter extends BaseQuickAdapter<BookCoachModel, BaseViewHolder> {
    public boolean isShowDelete;

    public CoachAdapter(Context context, int layoutResId, List<BookCoachModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCoachModel item) {
        helper.setText(R.id.tvName, item.getCenterName());
        helper.setText(R.id.tvAgeGroup, item.getAgrGroup());
        helper.setText(R.id.tvAddress, item.getAddress());
        helper.setText(R.id.tvCity, item.getCityName());
        helper.setGone(R.id.ivEdit, isShowDelete);
        helper.setGone(R.id.ivDelete, isShowDelete);
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDelete);
    }
}
