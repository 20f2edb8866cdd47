/*
 * Wraps the Gson object of a successful reply and reads each member on demand, treating an absent
 * member and a JSON null alike as missing. Only the page block is wrapped once, in the
 * constructor, and only when it is a JSON object; the other getters go through get on every call.
 * getJsonObject and getJsonArray carry the data member over to org.json by printing it and parsing
 * the text again.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful reply: {"status": true, "data": ..., "access_token": ..., "message": ...,
 * "page": {...}, "total_count": n, "filter": ...}. Only status and data are always there.
 */
public class BaseResponse {

    private final JsonObject envelope;
    private final Page page;

    public BaseResponse(JsonObject envelope) {
        this.envelope = envelope;
        // A page member that is missing, null or not an object leaves page null, so hasPage is
        // false.
        this.page = envelope.has("page") && envelope.get("page").isJsonObject() ? new Page(envelope.getAsJsonObject("page")) : null;
    }

    /**
     * The data member as Gson's tree (a JsonObject or JsonArray), or null when absent.
     */
    public Object getData() {
        return get("data");
    }

    public JSONObject getJsonObject() throws JSONException {
        // When data is missing, String.valueOf gives the text null, which org.json refuses with a
        // JSONException; an array here throws too, as does an object in getJsonArray.
        return new JSONObject(String.valueOf(get("data")));
    }

    public JSONArray getJsonArray() throws JSONException {
        return new JSONArray(String.valueOf(get("data")));
    }

    public String getAccessToken() {
        JsonElement token = get("access_token");
        return token == null ? null : token.getAsString();
    }

    public String getMessage() {
        JsonElement message = get("message");
        return message == null ? null : message.getAsString();
    }

    public int getTotalCount() {
        JsonElement totalCount = get("total_count");
        // A missing total_count reads as 0, the same as a count of zero.
        return totalCount == null ? 0 : totalCount.getAsInt();
    }

    public Object getFilter() {
        return get("filter");
    }

    public boolean hasPage() {
        return page != null;
    }

    public Page getPage() {
        return page;
    }

    private JsonElement get(String name) {
        JsonElement element = envelope.get(name);
        // Folding JSON null into null lets each getter test a single case.
        return element == null || element.isJsonNull() ? null : element;
    }

    @Override
    public String toString() {
        return envelope.toString();
    }

    /**
     * The paging block: {"has_next_page": bool, "next_page": n, "datetime": millis,
     * "serverdatetime": millis}. The next request passes next_page and datetime back.
     */
    public static class Page {

        private final JsonObject page;

        Page(JsonObject page) {
            this.page = page;
        }

        public boolean hasNextPage() {
            return page.has("has_next_page") && page.get("has_next_page").getAsBoolean();
        }

        public Long getNextPage() {
            return getLong("next_page");
        }

        public Long getDatetime() {
            return getLong("datetime");
        }

        public long getServerdatetime() {
            Long serverdatetime = getLong("serverdatetime");
            // A missing or null serverdatetime reads as 0.
            return serverdatetime == null ? 0 : serverdatetime;
        }

        private Long getLong(String name) {
            JsonElement element = page.get(name);
            return element == null || element.isJsonNull() ? null : element.getAsLong();
        }

        @Override
        public String toString() {
            return page.toString();
        }
    }
}
