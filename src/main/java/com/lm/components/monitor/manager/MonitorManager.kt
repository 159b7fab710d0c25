/*
 * Keeps one MonitorManager whose monitor object turns API timings and errors into typed JSON logs.
 * monitorApi and monitorApiError go through report, which builds the log and passes it to
 * monitorLogSend. monitorLogSend writes the log to logcat and, when ServiceManager has an
 * IApmAgent, to that agent too. The agent is looked up on every call, so an agent registered later
 * is used from then on.
 */
package com.lm.components.monitor.manager

import android.util.Log
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONObject

/**
 * The app's monitor: API timings, API errors and typed logs go to the APM agent when one is
 * registered, and to logcat.
 */
class MonitorManager private constructor() {

    /** What the network layer and others report. */
    interface Monitor {
        fun monitorLogSend(type: String, logJson: JSONObject?)
        fun getLogTypeSwitch(type: String): Boolean
        fun monitorApi(time: Long, duration: Long, url: String, ip: String, traceCode: String,
                       status: Int, extraStatus: Int, extra: JSONObject)
        fun monitorApiError(time: Long, duration: Long, url: String, ip: String, traceCode: String,
                            status: Int, extraStatus: Int, extra: JSONObject)
    }

    /**
     * Callers reach this object through getInstance().monitor.
     */
    val monitor: Monitor = object : Monitor {
        override fun monitorLogSend(type: String, logJson: JSONObject?) {
            Log.i(TAG, "$type: $logJson")
            // A null log still reaches the agent, as an empty JSONObject, while logcat prints it
            // as null.
            agent()?.monitorLog(type, logJson ?: JSONObject())
        }

        /** A log type is on when an APM agent is there to take it. */
        override fun getLogTypeSwitch(type: String): Boolean = agent() != null

        override fun monitorApi(time: Long, duration: Long, url: String, ip: String, traceCode: String,
                                status: Int, extraStatus: Int, extra: JSONObject) {
            report("api_all", time, duration, url, ip, traceCode, status, extraStatus, extra)
        }

        override fun monitorApiError(time: Long, duration: Long, url: String, ip: String, traceCode: String,
                                     status: Int, extraStatus: Int, extra: JSONObject) {
            report("api_error", time, duration, url, ip, traceCode, status, extraStatus, extra)
        }
    }

    private fun agent(): IApmAgent? = ServiceManager.getService(IApmAgent::class.java)

    private fun report(type: String, time: Long, duration: Long, url: String, ip: String, traceCode: String,
                       status: Int, extraStatus: Int, extra: JSONObject) {
        // Copies extra through its string form, so the caller's object is left untouched. The
        // call's own fields are then added and replace any extra keys with the same names, so an
        // extra "status" gives way to the real status.
        val log = JSONObject(extra.toString())
            .put("timestamp", time).put("duration", duration).put("uri", url).put("ip", ip)
            .put("trace_code", traceCode).put("status", status).put("extra_status", extraStatus)
        monitor.monitorLogSend(type, log)
    }

    companion object {
        private const val TAG = "MonitorManager"
        private val instance = MonitorManager()

        @JvmStatic
        fun getInstance(): MonitorManager = instance
    }
}
