package com.norvirex.norvirex.marketplace.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.Post;

import java.util.List;

/**
 * Rows of the market post lists: title, price and, in the seller's own list, the post's state (draft, not
 * published, sold or active); the menu icon is a child click.
 */
public class PostAdapter extends BaseQuickAdapter<Post, BaseViewHolder> {
    private final String listType;

    public PostAdapter(int layoutResId, List<Post> data, String listType) {
        super(layoutResId, data);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Post post) {
        holder.setText(R.id.tvTitle, post.getTitle());
        holder.setText(R.id.tvPrice, post.getPrice());
        int status;
        if (post.isDraft() != null && post.isDraft() == 1) {
            status = R.string.post_status_draft;
        } else if (post.isActive() != null && post.isActive() == 0) {
            status = R.string.post_status_inactive;
        } else if (post.isAvailable() != null && post.isAvailable() == 0) {
            status = R.string.sold;
        } else {
            status = R.string.post_status_active;
        }
        holder.setText(R.id.tvStatus, mContext.getString(status));
        holder.setGone(R.id.tvStatus, "SELLER".equalsIgnoreCase(listType));
        holder.addOnClickListener(R.id.imgMenu);
    }
}
