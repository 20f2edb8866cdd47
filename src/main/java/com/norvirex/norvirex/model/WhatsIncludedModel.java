/*
 * Holds the texts of the match insights purchase screen as Gson maps them from one language's
 * JSON. Every field is set from the key in its SerializedName. For the accordion titles those keys
 * are spelled accordian1_title and accordian2_title, and renaming them breaks the mapping.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a match insights purchase includes, in one language: the landing texts, the accordion titles, the button
 * labels, the batting and bowling insights listed, and one header text per landing page.
 */
public class WhatsIncludedModel {
    @SerializedName("text_line1")
    private String textLine1;
    @SerializedName("text_line2")
    private String textLine2;
    @SerializedName("accordian1_title")
    private String accordian1Title;
    @SerializedName("accordian2_title")
    private String accordian2Title;
    @SerializedName("title1")
    private String title1;
    @SerializedName("title2")
    private String title2;
    @SerializedName("button1")
    private String button1;
    @SerializedName("button2")
    private String button2;
    /**
     * The three lists start empty, so a response that omits one of them yields an empty list
     * instead of null. The getters return the lists themselves, so a caller's changes show up
     * here.
     */
    @SerializedName("batting")
    private List<String> batting = new ArrayList<>();
    @SerializedName("bowling")
    private List<String> bowling = new ArrayList<>();
    @SerializedName("header_text")
    private List<String> headerTextList = new ArrayList<>();

    public String getTextLine1() {
        return textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public String getAccordian1Title() {
        return accordian1Title;
    }

    public String getAccordian2Title() {
        return accordian2Title;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public List<String> getBatting() {
        return batting;
    }

    public List<String> getBowling() {
        return bowling;
    }

    public List<String> getHeaderTextList() {
        return headerTextList;
    }
}
