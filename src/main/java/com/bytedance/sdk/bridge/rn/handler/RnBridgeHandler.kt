/*
 * Handler taking a call name, optional JSON params and optional React callback, returning a
 * Boolean.
 */
package com.bytedance.sdk.bridge.rn.handler

import com.facebook.react.bridge.Callback
import org.json.JSONObject

/**
 * 无类型简单小Bridge
 */
interface RnBridgeHandler {
    fun handle(name: String, param: JSONObject?, callback: Callback?): Boolean
}
