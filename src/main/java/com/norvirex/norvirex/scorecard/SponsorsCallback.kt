/*
 * Handles the sponsors list API response. An error is logged through Logger, and a successful
 * response is ignored.
 */
package com.norvirex.norvirex.scorecard

import com.orhanobut.logger.Logger
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

class SponsorsCallback : CallbackAdapter() {
    override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
        if(errorResponse != null){
            Logger.d("getSponsorsList err $errorResponse")
        }
    }
}
