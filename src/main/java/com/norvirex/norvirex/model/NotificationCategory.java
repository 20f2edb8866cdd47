/*
 * Builds one notification setting from a JSON object with org.json's opt readers, so a missing key
 * never throws: ids fall back to 0 and texts to null. The getters expose the parsed values, and
 * the only mutable state is the on/off flag, which setActive changes in memory.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A notification setting: a subcategory of a category, switched on (active) or off.
 */
public class NotificationCategory {
    private int categoryId;
    private String categoryName;
    private String categoryDescription;
    private int subCategoryId;
    private String subCategoryName;
    private String subCategoryDesc;
    private String photo;
    private boolean active;

    public NotificationCategory(JSONObject json) {
        categoryId = json.optInt("category_id");
        categoryName = json.optString("category_name", null);
        categoryDescription = json.optString("category_description", null);
        subCategoryId = json.optInt("sub_category_id");
        subCategoryName = json.optString("sub_category_name", null);
        subCategoryDesc = json.optString("sub_category_desc", null);
        photo = json.optString("photo", null);
        // Only an is_enable of exactly 1 turns the setting on; 0, any other number or a missing
        // key leaves it off.
        active = json.optInt("is_enable") == 1;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Changes only this object's flag; the JSON it was read from is not touched.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
