/*
 * Builds a category from one JSON object. The id, name and photo are read with optInt and
 * optString, so a missing key gives 0 or an empty string. Each entry of sub_category_data becomes
 * a SubCategoryData. isSelected starts false and changes only through setSelected.
 */
package com.norvirex.norvirex.marketplace.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A market category (cricket services, cricket products …) with its subcategories.
 */
public class CategoryData {
    private Integer categoryMasterId;
    private String categoryName;
    private String categoryPhoto;
    private boolean isSelected;
    private ArrayList<SubCategoryData> subCategoryData;

    public CategoryData(JSONObject json) {
        categoryMasterId = json.optInt("category_master_id");
        categoryName = json.optString("category_name");
        categoryPhoto = json.optString("category_photo");
        subCategoryData = new ArrayList<>();
        JSONArray array = json.optJSONArray("sub_category_data");
        // A missing or non-array sub_category_data leaves subCategoryData empty rather than null,
        // so callers can loop over it directly.
        for (int i = 0; array != null && i < array.length(); i++) {
            subCategoryData.add(new SubCategoryData(array.optJSONObject(i)));
        }
    }

    public Integer getCategoryMasterId() { return categoryMasterId; }
    public String getCategoryName() { return categoryName; }
    public String getCategoryPhoto() { return categoryPhoto; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
    public ArrayList<SubCategoryData> getSubCategoryData() { return subCategoryData; }
}
