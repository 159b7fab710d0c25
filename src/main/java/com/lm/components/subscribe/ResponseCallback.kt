/*
 * Receives the parsed JSON reply of a post, which may be null.
 */
package com.lm.components.subscribe

import org.json.JSONObject

interface ResponseCallback {
    fun onResponse(data: JSONObject?)
}
