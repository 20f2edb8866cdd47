package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A block of a premium-feature page: header, text, image and button label; itemType picks the row layout.
 */
public class Content implements MultiItemEntity {
    public String header;
    public String content;
    public String image;
    public String buttonText;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
