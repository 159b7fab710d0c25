/*
 * Declares the tracking calls the push side needs: named events with JSON or category parameters,
 * the tracker's device, user and install ids, its shared event parameter map, and a listener for
 * id updates.
 */
package com.lm.components.push.c.a

import android.content.Context
import org.json.JSONObject

/** The app's event tracker (AppLog) as the push SDK uses it. */
interface EventTracker {
    fun onEventV3(eventName: String, jsonObject: JSONObject)
    fun getServerDeviceId(): String
    fun setUpdateWrapListener(updateWrapListener: UpdateWrapListener)
    fun onEvent(context: Context, category: String, eventName: String, labelName: String,
                duration: Long, eventValue: Long, ext_json: JSONObject)
    fun getEventParamsMap(): MutableMap<String, String>
    fun getUserId(): String
    fun getInstallId(): String
}
