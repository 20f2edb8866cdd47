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
}
