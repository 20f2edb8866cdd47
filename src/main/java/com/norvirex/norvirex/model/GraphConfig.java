package com.norvirex.norvirex.model;

/**
 * The labels of one insights chart: its title, axis titles (up to three y-axis titles for the
 * bowling-position charts), the text shared with it and its help text.
 */
public class GraphConfig {
    private String name;
    private String xAxisText;
    private String yAxisText;
    private String yAxisTextOne;
    private String yAxisTextTwo;
    private String yAxisTextThree;
    private String shareText;
    private String helpText;
    private java.util.List<String> titles;
    private java.util.List<String> keys;
    private java.util.List<String> color;

    public String getName() {
        return name;
    }

    public String getXAxisText() {
        return xAxisText;
    }

    public String getYAxisText() {
        return yAxisText;
    }

    public String getYAxisTextOne() {
        return yAxisTextOne;
    }

    public String getYAxisTextTwo() {
        return yAxisTextTwo;
    }

    public String getYAxisTextThree() {
        return yAxisTextThree;
    }

    public String getShareText() {
        return shareText;
    }

    public String getHelpText() {
        return helpText;
    }

    public java.util.List<String> getTitles() {
        return titles;
    }

    public java.util.List<String> getKeys() {
        return keys;
    }

    public java.util.List<String> getColor() {
        return color;
    }
}
