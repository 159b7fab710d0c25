/*
 * Passes analytics events to the shared feed context, which is read anew on each call. Parameters
 * go through unchanged, either as a string map (empty by default, null allowed) or as one JSON
 * object.
 */
package com.ixdenor.feedx

import org.json.JSONObject

/**
 * 事件上报
 */
object EventTracker {

    /**
     * 用于多参数事件的上报
     *
     * @param eventName   事件id
     * @param argument    事件参数
     */
    fun onEvent(
        eventName: String,
        argument: Map<String, String>? = mapOf()
    ) {
        FeedContextHolder.feedContext.onEvent(eventName, argument)
    }

    /**
     * 通过埋点key，以单个Json封装的param
     */
    fun logEventWithJson(eventId: String, json: JSONObject?) {
        FeedContextHolder.feedContext.logEvent(eventId, json)
    }
}
