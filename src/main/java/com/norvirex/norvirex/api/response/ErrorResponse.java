package com.norvirex.norvirex.api.response;

/**
 * A failed call: the error block of the reply ({"status": false, "error": {"code": n,
 * "message": "..."}}), the HTTP status when the reply has none, or a network failure (code 0).
 */
public class ErrorResponse {

    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
