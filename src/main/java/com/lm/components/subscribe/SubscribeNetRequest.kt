/*
 * Builds the JSON body for each subscription call from AppParams, posts it through NetClient to
 * the host plus an indexed path, and turns the reply into a typed success or error on a
 * SubscribeListener. The type passed back is recovered from the URL, not carried with the call. So
 * the path table from ApiEndpoints decides both where a request goes and how its reply is
 * labelled.
 */
package com.lm.components.subscribe

import com.lm.components.subscribe.support.ErrorMessages
import com.lm.components.subscribe.support.SubscribeLog
import org.json.JSONObject

class SubscribeNetRequest(val appParams: AppParams, val netClient: NetClient, val urlParams: ApiEndpoints) {
    val TAG: String = "NetRequest"


    fun queryVip(listener: SubscribeListener) {
        val body = JSONObject()
        body.put("aid", appParams.getAppId())
        body.put("device_id", appParams.getDeviceId())

        val url = urlParams.getHost() + urlParams.getPath(0)
        postRequest(url, body, listener)


        SubscribeLog.i(TAG, "start require user vip , aid: ${appParams.getAppId()} device_id: ${appParams.getDeviceId()}")

    }

    fun queryPriceList(listener: SubscribeListener) {
        val body = JSONObject()
        body.put("aid", appParams.getAppId())
        body.put("region", appParams.getRegion())

        val path = urlParams.getHost() + urlParams.getPath(1)
        postRequest(path, body, listener)

        SubscribeLog.i(TAG, "start require vip priceList aid: ${appParams.getAppId()} device_id: ${appParams.getDeviceId()}")
    }

    fun cancelSubscription(listener: SubscribeListener) {
        val body = JSONObject()
        body.put("aid", appParams.getAppId())
        body.put("region", appParams.getRegion())
        body.put("device_id", appParams.getDeviceId())

        val path = urlParams.getHost() + urlParams.getPath(2)
        postRequest(path, body, listener)

        SubscribeLog.i(TAG, "start cancel subscription aid: ${appParams.getAppId()} device_id: ${appParams.getDeviceId()}")
    }


    fun signAndPay(info: ProductInfo, listener: SubscribeListener) {
        val body = JSONObject()
        body.put("aid", appParams.getAppId())
        body.put("region", appParams.getRegion())
        body.put("product_id", info.productId)
        body.put("device_id", appParams.getDeviceId())
        body.put("total_amount", info.total_amount)

        // Auto-renewing products go to path 3 and others to path 4. matchRequestType has no case
        // for path 4, so those replies come back as type -1 unless the URL contains another
        // checked path.
        val url = if (info.is_auto_pay) urlParams.getHost() + urlParams.getPath(3) else urlParams.getHost() + urlParams.getPath(4)
        postRequest(url, body, listener)

        SubscribeLog.i(TAG, "start signAndPay aid: ${appParams.getAppId()} device_id: ${appParams.getDeviceId()} product_id: ${info.productId} total_amount: ${info.total_amount}")
    }

    fun queryOrderStatus(listener: SubscribeListener, orderId: String) {
        val body = JSONObject()
        body.put("aid", appParams.getAppId())
        body.put("device_id", appParams.getDeviceId())
        body.put("order_id", orderId)

        val path = urlParams.getHost() + urlParams.getPath(5)
        postRequest(path, body, listener)


        SubscribeLog.i(TAG, "start require user vip , aid: ${appParams.getAppId()} device_id: ${appParams.getDeviceId()}")

    }


    private fun postRequest(url: String, body: JSONObject, listener: SubscribeListener) {
        netClient.postJson(url, body, object : ResponseCallback {
            override fun onResponse(data: JSONObject?) {

                val type = matchRequestType(url)

                // A null reply becomes ret -1 with a null status, so it always reaches onError.
                // org.json's optInt gives 0 when the ret key is missing.
                val ret = data?.optInt("ret") ?: -1
                val status = data?.optString("errmsg")?.lowercase()

                SubscribeLog.i(TAG, "post onResult type $type and data is ${data?.toString()}")

                // Success needs ret 0 and errmsg equal to success, ignoring case.
                // {"ret":0,"errmsg":"Success"} passes and hands over only its data object, while
                // ret 0 with errmsg fail goes to onError with the message for ret 0.
                if (ret == 0 && "success" == status) {
                    listener.onSuccess(type, data?.optJSONObject("data"))
                } else {
                    val message =  ErrorMessages.getErrorMessage(appParams.getContext(),ret)
                    listener.onError(type, data?.optJSONObject("data"),  message )
                }
            }
        })
    }

    /**
     * Checks paths in the order 0, 1, 2, 3, 5 by substring, so the first path found in the URL
     * wins. If one path is a substring of another, the earlier index decides the type.
     */
    private fun matchRequestType(url: String): Int {
        val type = if (url.contains(urlParams.getPath(0))) {
            0
        } else if (url.contains(urlParams.getPath(1))) {
            1
        } else if (url.contains(urlParams.getPath(2))) {
            2
        } else if (url.contains(urlParams.getPath(3))) {
            3
        } else if (url.contains(urlParams.getPath(5))) {
            5
        } else {
            -1
        }
        return type
    }

}
