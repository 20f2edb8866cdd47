package com.norvirex.norvirex.api;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * Receives the outcome of a call enqueued with ApiCallManager, on the main thread. Exactly one of
 * the two arguments is non-null.
 */
public abstract class CallbackAdapter {

    public abstract void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse);
}
