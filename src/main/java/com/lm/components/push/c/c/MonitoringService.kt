package com.lm.components.push.c.c

import org.json.JSONObject

/** The app's monitor as the push SDK reports to it. */
interface MonitoringService {
    fun record(duration: Long, timestamp: Long, url: String?, ip: String?, traceId: String?, status: Int, code: Int, extra: JSONObject?)
    fun recordDetail(duration: Long, timestamp: Long, url: String?, ip: String?, traceId: String?, status: Int, code: Int, extra: JSONObject?)
    fun getLogTypeSwitch(type: String?): Boolean
    fun monitorLogSend(type: String?, logJson: JSONObject?)
}
