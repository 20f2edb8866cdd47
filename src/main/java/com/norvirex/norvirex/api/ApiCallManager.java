package com.norvirex.norvirex.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs calls and keeps them under a tag, so a screen can cancel its pending calls (for example in
 * onStop). The reply envelope is read into a BaseResponse or an ErrorResponse. A cancelled call
 * reports nothing.
 */
public final class ApiCallManager {

    private static final Map<String, List<Call<JsonObject>>> calls = new HashMap<>();

    private ApiCallManager() {
    }

    public static void enqueue(final String tag, final Call<JsonObject> call, final CallbackAdapter callback) {
        synchronized (calls) {
            List<Call<JsonObject>> tagged = calls.get(tag);
            if (tagged == null) {
                tagged = new ArrayList<>();
                calls.put(tag, tagged);
            }
            tagged.add(call);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> c, Response<JsonObject> response) {
                remove(tag, call);
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<JsonObject> c, Throwable t) {
                remove(tag, call);
                callback.onFailure(c, t);
            }
        });
    }

    /**
     * Cancels every pending call (a screen left before its calls came back).
     */
    public static void cancelAll() {
        List<String> tags;
        synchronized (calls) {
            tags = new java.util.ArrayList<>(calls.keySet());
        }
        for (String tag : tags) {
            cancelCall(tag);
        }
    }

    public static void cancelCall(String tag) {
        List<Call<JsonObject>> tagged;
        synchronized (calls) {
            tagged = calls.remove(tag);
        }
        if (tagged != null) {
            for (Call<JsonObject> call : tagged) {
                call.cancel();
            }
        }
    }

    private static void remove(String tag, Call<JsonObject> call) {
        synchronized (calls) {
            List<Call<JsonObject>> tagged = calls.get(tag);
            if (tagged != null) {
                tagged.remove(call);
                if (tagged.isEmpty()) {
                    calls.remove(tag);
                }
            }
        }
    }
}
