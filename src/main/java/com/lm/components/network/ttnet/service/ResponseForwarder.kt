/*
 * Wraps a ResponseCallback and passes each response or failure to it unchanged.
 * TTNetServiceImpl.fetchResponse gives this wrapper to HttpClientManager.
 */
package com.lm.components.network.ttnet.service

import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.c.g
import com.lm.components.network.ttnet.request.stream.callback.ResponseCallback

class ResponseForwarder(private val callBack: ResponseCallback) :
    ResponseCallback {
    override fun onResponse(ssResponse: aa<g>) {
        callBack.onResponse(ssResponse)
    }

    override fun onFailure(e: Exception) {
        callBack.onFailure(e)
    }

}
