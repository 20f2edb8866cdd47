package com.norvirex.norvirex.api;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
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
                JsonObject body = response.body();
                if (response.isSuccessful() && body != null && isStatusTrue(body)) {
                    callback.onApiResponse(null, new BaseResponse(body));
                    return;
                }
                if (body == null) {
                    body = readErrorBody(response);
                }
                callback.onApiResponse(toError(body, response.code(), response.message()), null);
            }

            @Override
            public void onFailure(Call<JsonObject> c, Throwable t) {
                remove(tag, call);
                if (c.isCanceled()) {
                    return;
                }
                callback.onApiResponse(new ErrorResponse(0, t.getMessage() != null ? t.getMessage() : t.toString()), null);
            }
        });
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

    private static boolean isStatusTrue(JsonObject body) {
        JsonElement status = body.get("status");
        return status != null && status.isJsonPrimitive() && status.getAsBoolean();
    }

    private static JsonObject readErrorBody(Response<JsonObject> response) {
        if (response.errorBody() == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(response.errorBody().string());
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads {"error": {"code": n, "message": "..."}}; without it the HTTP status and reason stand in.
     */
    private static ErrorResponse toError(JsonObject body, int httpCode, String httpMessage) {
        if (body != null && body.has("error") && body.get("error").isJsonObject()) {
            JsonObject error = body.getAsJsonObject("error");
            int code = error.has("code") ? error.get("code").getAsInt() : httpCode;
            String message = error.has("message") ? error.get("message").getAsString() : httpMessage;
            return new ErrorResponse(code, message);
        }
        return new ErrorResponse(httpCode, httpMessage);
    }
}
