package com.norvirex.norvirex.marketplace.model;

import org.json.JSONObject;

/**
 * A subcategory of a market category; shown as a chip under its category (toString is its label).
 */
public class SubCategoryData {
    private int subCategoryMasterId;
    private String subCategoryName;
    private boolean isSelected;

    public SubCategoryData(JSONObject json) {
        subCategoryMasterId = json.optInt("sub_category_master_id");
        subCategoryName = json.optString("sub_category_name");
    }

    public int getSubCategoryMasterId() { return subCategoryMasterId; }
    public String getSubCategoryName() { return subCategoryName; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    @Override
    public String toString() {
        return subCategoryName;
    }
}
