package com.norvirex.norvirex.api;

/**
 * The backend's REST API, as Retrofit calls. Every call answers the envelope that ApiCallManager
 * reads into a BaseResponse or an ErrorResponse.
 */
public interface ApiClient {
}
