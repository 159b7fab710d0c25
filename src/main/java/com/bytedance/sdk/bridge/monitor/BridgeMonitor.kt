/*
 * Forwards bridge SDK monitoring events and logs to the APM agent that ServiceManager returns. It
 * also defines the metric keys, call-type names and status codes that callers use to build those
 * events. reportEvent sends a category the caller has built. reportStatus and reportSuccess
 * instead build a one-entry category keyed by the message and send it under the general service
 * name or the success one. The agent is looked up again on every call, so the object keeps no
 * state between reports.
 */
package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONException
import org.json.JSONObject

/**
 * Every report goes through ServiceManager.getService(IApmAgent::class.java) with a safe call. When that returns null,
 * the report is dropped without an error, so callers never learn whether anything was sent.
 */
object BridgeMonitor {
    /**
     * All three objects go unchanged to monitorEvent under the general service name, with no
     * checks on their contents.
     */
    fun reportEvent(category: JSONObject, metric: JSONObject, extraLog: JSONObject) {
        ServiceManager.getService(IApmAgent::class.java)?.monitorEvent("component_bridge_sdk_monitor", category, metric, extraLog)
    }

    /**
     * The caller's logType is used as the log type, instead of either fixed service name used by
     * the event methods.
     */
    fun monitorLog(logType: String, logExtr: JSONObject) {
        ServiceManager.getService(IApmAgent::class.java)?.monitorLog(logType, logExtr)
    }

    /**
     * For example, reportStatus(2, "jsCall", null, extra) sends the category {"jsCall":2}. A null
     * metric is passed through as is.
     */
    fun reportStatus(statusCode: Int, statusMsg: String, metric: JSONObject?, extraLog: JSONObject) {
        val category = JSONObject()
        category.put(statusMsg, statusCode)
        ServiceManager.getService(IApmAgent::class.java)?.monitorEvent("component_bridge_sdk_monitor", category, metric, extraLog)
    }

    @Throws(JSONException::class)
    fun reportSuccess(statusCode: Int, statusMsg: String, metric: JSONObject?, extraLog: JSONObject) {
        val category = JSONObject()
        category.put(statusMsg, statusCode)
        // This literal is the same text as SUCCESS_SERVICE_NAME, so the success reports are kept
        // apart from those sent by reportEvent and reportStatus.
        ServiceManager.getService(IApmAgent::class.java)?.monitorEvent("component_bridge_sdk_monitor_success", category, metric, extraLog)
    }

    /**
     * ERROR_MSG, ERROR_URL and ERROR_ACTIVITY are keys for error details rather than time costs.
     */
    const val ERROR_MSG: String = "error_msg"
    const val JS_CALL_SYNC_NO_PRIVILEGE_TIME_COST: String = "js_callSync_no_privilege_time_cost"
    const val JS_CALL_SYNC_NULL_TIME_COST: String = "js_callSync_null_time_cost"
    /**
     * Begins with an underscore, as JS_CALL_SUCCESS_TIME_COST does, while every other time-cost
     * key here starts with a letter.
     */
    const val JS_CALL_SYNC_SUCCESS_TIME_COST: String = "_js_callSync_success_time_cost"
    const val FLUTTER_CALL_SYNC_NOT_FOUND_TIME_COST: String = "flutter_callSync_not_found_time_cost"
    const val FLUTTER_CALL_SYNC_NO_PARAMS_TIME_COST: String = "flutter_callSync_no_params_time_cost"
    /**
     * NOT_SUPPORT_SYNC keys exist only for the callSync families (JS, RN and Flutter), and there
     * are none for the asynchronous call paths.
     */
    const val FLUTTER_CALL_SYNC_NOT_SUPPORT_SYNC_TIME_COST: String = "flutter_callSync_not_support_sync_time_cost"
    const val FLUTTER_CALL_SYNC_NO_PRIVILEGE_TIME_COST: String = "flutter_callSync_no_privilege_time_cost"
    const val FLUTTER_CALL_SYNC_NULL_TIME_COST: String = "flutter_callSync_null_time_cost"
    const val FLUTTER_CALL_NOT_FOUND_TIME_COST: String = "flutter_call_not_found_time_cost"
    const val FLUTTER_CALL_NO_PARAMS_TIME_COST: String = "flutter_call_no_params_time_cost"
    const val FLUTTER_CALL_NO_PRIVILEGE_TIME_COST: String = "flutter_call_no_privilege_time_cost"
    const val FLUTTER_CALL_NULL_TIME_COST: String = "flutter_call_null_time_cost"
    /**
     * The TYPE_ constants name the call paths being measured, each async path paired with a sync
     * form where one exists.
     */
    const val TYPE_REQUEST_CONFIG: String = "requestConfig"
    const val TYPE_REQUEST_AUTH: String = "requestAuth"
    const val TYPE_GET_INFO_BY_INDEX: String = "getInfoByIndex"
    const val TYPE_JS_CALL: String = "jsCall"
    const val TYPE_JS_CALL_SYNC: String = "jsCallSync"
    const val TYPE_FLUTTER_CALL: String = "flutterCall"
    const val TYPE_FLUTTER_CALL_SYNC: String = "flutterCallSync"
    const val TYPE_RN_CALL: String = "rnCall"
    const val TYPE_RN_CALL_SYNC: String = "rnCallSync"
    const val TYPE_OLD_JS_CALL: String = "oldJsCall"
    const val TYPE_NEW_AUTH: String = "newAuth"
    /**
     * Each status code equals the number in its name, and STATUS_CODE_3 to STATUS_CODE_7 are
     * declared further down.
     */
    const val STATUS_CODE_0: Int = 0
    const val STATUS_CODE_1: Int = 1
    const val STATUS_CODE_2: Int = 2
    /**
     * Holds the same text as the literal passed by reportSuccess.
     */
    private const val SUCCESS_SERVICE_NAME: String = "component_bridge_sdk_monitor_success"
    const val ERROR_URL: String = "error_url"
    const val ERROR_ACTIVITY: String = "error_activity"
    /**
     * Every *_TIME_COST key in this object ends with this suffix.
     */
    const val TIME_COST_SUFFIX: String = "_time_cost"
    const val CONFIG_FAILURE_TIME_COST: String = "config_failure_time_cost"
    const val CONFIG_ERROR_TIME_COST: String = "config_error_time_cost"
    const val AUTH_ERROR_TIME_COST: String = "auth_error_time_cost"
    const val CONFIG_SUCCESS_TIME_COST: String = "config_success_time_cost"
    const val RN_CALL_NOT_FOUND_TIME_COST: String = "rn_call_not_found_time_cost"
    const val RN_CALL_NO_PARAMS_TIME_COST: String = "rn_call_no_params_time_cost"
    const val RN_CALL_NO_PRIVILEGE_TIME_COST: String = "rn_call_no_privilege_time_cost"
    const val RN_CALL_NULL_TIME_COST: String = "rn_call_null_time_cost"
    const val JS_CALL_NOT_FOUND_TIME_COST: String = "js_call_not_found_time_cost"
    const val JS_CALL_NO_PARAMS_TIME_COST: String = "js_call_no_params_time_cost"
    const val JS_CALL_NO_PRIVILEGE_TIME_COST: String = "js_call_no_privilege_time_cost"
    const val JS_CALL_NULL_TIME_COST: String = "js_call_null_time_cost"
    const val JS_CALL_SUCCESS_TIME_COST: String = "_js_call_success_time_cost"
    const val RN_CALL_SYNC_NOT_FOUND_TIME_COST: String = "rn_callSync_not_found_time_cost"
    const val RN_CALL_SYNC_NO_PARAMS_TIME_COST: String = "rn_callSync_no_params_time_cost"
    const val RN_CALL_SYNC_NOT_SUPPORT_SYNC_TIME_COST: String = "rn_callSync_not_support_sync_time_cost"
    const val RN_CALL_SYNC_NO_PRIVILEGE_TIME_COST: String = "rn_callSync_no_privilege_time_cost"
    const val RN_CALL_SYNC_NULL_TIME_COST: String = "rn_callSync_null_time_cost"
    const val JS_CALL_SYNC_NOT_FOUND_TIME_COST: String = "js_callSync_not_found_time_cost"
    const val JS_CALL_SYNC_NO_PARAMS_TIME_COST: String = "js_callSync_no_params_time_cost"
    const val JS_CALL_SYNC_NOT_SUPPORT_SYNC_TIME_COST: String = "js_callSync_not_support_sync_time_cost"
    /**
     * These continue the sequence from STATUS_CODE_2, giving eight consecutive codes, 0 through 7.
     */
    const val STATUS_CODE_3: Int = 3
    const val STATUS_CODE_4: Int = 4
    const val STATUS_CODE_5: Int = 5
    const val STATUS_CODE_6: Int = 6
    const val STATUS_CODE_7: Int = 7
    /**
     * Holds the same text as the literal passed by reportEvent and reportStatus.
     */
    private const val SERVICE_NAME = "component_bridge_sdk_monitor"
}
