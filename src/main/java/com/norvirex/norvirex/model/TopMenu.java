package com.norvirex.norvirex.model;


/**
 * One shortcut of the feed's top bar: a name and a bundled drawable.
 */
public class TopMenu {
    private String name;
    private int resImageId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResImageId() {
        return resImageId;
    }

    public void setResImageId(int resImageId) {
        this.resImageId = resImageId;
    }
}
