/*
 * Posts a JSON body to a URL and reports the reply to a callback.
 */
package com.lm.components.subscribe

import org.json.JSONObject

interface NetClient {
    fun postJson(url: String, body: JSONObject, callback: ResponseCallback)
}
