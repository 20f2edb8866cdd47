package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A block of a premium-feature page: header, text, image and button label; itemType picks the row layout.
 * A premium feature's own block also names its type (PREMIUM_FEATURE_TYPE).
 */
public class Content implements MultiItemEntity {
    public String header;
    public String content;
    public String image;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("item_type")
    public int itemType;
    public String type;

    @Override
    public int getItemType() {
        return itemType;
    }
}
