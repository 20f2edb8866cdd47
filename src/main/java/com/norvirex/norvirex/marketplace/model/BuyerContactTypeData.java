package com.norvirex.norvirex.marketplace.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A way for buyers to reach the seller (CALL_ME, WHATSAPP_ME, CHAT, EMAIL_ME, WEBSITE) and what the
 * seller entered for it: a number, an email or a website with the label of its action button.
 */
public class BuyerContactTypeData {
    private String key;
    private String title;
    private String photo;
    private Boolean isSelected = false;
    private String selectionData;
    private String countryCode = "";
    private ArrayList<String> actionButtons = new ArrayList<>();
    private Integer selectedActionIndex = 0;

    public BuyerContactTypeData(JSONObject json) {
        key = json.optString("key");
        title = json.optString("title");
        photo = json.optString("photo");
        JSONArray buttons = json.optJSONArray("action_buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            actionButtons.add(buttons.optString(i));
        }
    }

    public String getKey() { return key; }
    public String getTitle() { return title; }
    public String getPhoto() { return photo; }
    public Boolean getIsSelected() { return isSelected; }
    public void setIsSelected(Boolean selected) { isSelected = selected; }
    public String getSelectionData() { return selectionData; }
    public void setSelectionData(String selectionData) { this.selectionData = selectionData; }
    public String getCountryCode() { return countryCode; }
    public ArrayList<String> getActionButtons() { return actionButtons; }
    public Integer getSelectedActionIndex() { return selectedActionIndex; }
    public void setSelectedActionIndex(Integer selectedActionIndex) { this.selectedActionIndex = selectedActionIndex; }
}
