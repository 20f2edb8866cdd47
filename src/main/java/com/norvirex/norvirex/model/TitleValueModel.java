package com.norvirex.norvirex.model;

/**
 * A title with its value (the value may hold HTML).
 */
public class TitleValueModel {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    // Columns the item spans in the stats grid (BowlingInsightsSpanSizeLookup).
    private int spanSize = 1;

    public int getSpanSize() {
        return spanSize;
    }
}
