package com.norvirex.norvirex.model;

/**
 * One stat line: a title and its value.
 */
public class StatesModel {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
