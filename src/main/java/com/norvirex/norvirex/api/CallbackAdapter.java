package com.norvirex.norvirex.api;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the outcome of a call enqueued with ApiCallManager, on the main thread. Exactly one of
 * the two arguments is non-null. It is also a Retrofit Callback, for calls enqueued directly:
 * the reply envelope is read into a BaseResponse or an ErrorResponse, and a cancelled call reports
 * nothing.
 */
public abstract class CallbackAdapter implements Callback<JsonObject> {

    public abstract void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (response.isSuccessful() && body != null && isStatusTrue(body)) {
            onApiResponse(null, new BaseResponse(body));
            return;
        }
        if (body == null) {
            body = readErrorBody(response);
        }
        onApiResponse(toError(body, response.code(), response.message()), null);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        onApiResponse(new ErrorResponse(0, t.getMessage() != null ? t.getMessage() : t.toString()), null);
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
