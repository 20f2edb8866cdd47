package com.norvirex.norvirex.scorecard

import c.n.a.e_2
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

class SponsorsCallback : CallbackAdapter() {
    /**
     * Only the error case is handled; a successful response is ignored.
     */
    override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
        if(errorResponse != null){
            e_2.a("getSponsorsList err $errorResponse")
        }
    }
}
