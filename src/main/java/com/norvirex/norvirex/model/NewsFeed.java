/*
 * Groups the feed's carousel item types as static nested classes; the outer class holds no state.
 * News reads a story from JSON, while Match reuses the feed's match parsing unchanged.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * Items of the feed's carousels.
 */
public class NewsFeed {
    /**
     * A news story.
     */
    public static class News {
        private int newsId;
        private String title;
        private String description;
        private String date;
        private String mediaUrl;
        private String cityName;

        /**
         * An absent id gives 0, and every text field falls back to null, so each may be null when
         * the server leaves it out.
         */
        public News(JSONObject json) {
            newsId = json.optInt("news_id");
            title = json.optString("title", null);
            description = json.optString("description", null);
            date = json.optString("date", null);
            mediaUrl = json.optString("media_url", null);
            cityName = json.optString("city_name", null);
        }

        public int getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getCityName() {
            return cityName;
        }
    }

    /**
     * A match of the feed's matches-around-you row: the feed's match item under this name.
     */
    public static class Match extends MultipleMatchItem {
        /**
         * Passes the object straight to the superclass, so parsing and getters are the same as the
         * base class's.
         */
        public Match(JSONObject json) {
            super(json);
        }
    }
}
