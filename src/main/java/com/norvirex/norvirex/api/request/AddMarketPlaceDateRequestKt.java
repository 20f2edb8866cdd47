package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A market place ad to add or update: its id (for an update), title, price, description, city ids (comma
 * separated), its subcategory and whether it is a draft or published.
 */
public class AddMarketPlaceDateRequestKt implements Serializable {
    @SerializedName("market_place_id") public Integer marketPlaceId;
    @SerializedName("title") public String title;
    @SerializedName("price") public String price;
    @SerializedName("description") public String description;
    @SerializedName("city_ids") public String cityIds;
    @SerializedName("sub_category_id") public Integer subCategoryId;
    @SerializedName("is_draft") public Integer isDraft;
    @SerializedName("is_publish") public Integer isPublish;
}
