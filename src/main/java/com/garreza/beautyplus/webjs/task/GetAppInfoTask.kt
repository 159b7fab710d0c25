/*
 * Reports app and device details to the page. execute builds a JSON object with install id, device
 * id and app version from FuCore, the OS version from DeviceCompat and aid from AppConfig, and
 * fills every other key with an empty string. The result goes to the responder under a fixed
 * method name. The task reads no parameters.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.webjs.context.CallContext
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import org.json.JSONObject

class GetAppInfoTask(private val activity: Activity?, private val callback: JsTask.Callback2, private val callContext: CallContext?) : JsTask(activity, callback) {
    override fun execute() {
        val appInfo = JSONObject()
        appInfo.put("device_model", "")
        appInfo.put("install_id", FuCore.getCore().installId)
        appInfo.put("netType", "")
        appInfo.put("device_id", FuCore.getCore().deviceId)
        appInfo.put("open_udid", "")
        appInfo.put("user_id", "")
        appInfo.put("innerAppName", "")
        appInfo.put("appVersion", FuCore.getCore().appVersion)
        appInfo.put("os_version", DeviceCompat.getOSVersion())
        appInfo.put("aid", AppConfig.getAid())
        appInfo.put("carrier", "")
        // The method name is always "app.getAppInfo"; unlike the other tasks, it does not depend
        // on the context's callback id.
        responder.onResult(
                "app.getAppInfo",
                appInfo,
                callContext
        )
    }

    override fun getTaskType(): Int {
        return 0
    }

    override fun parseParams(data: String?) {
    }

    override fun cancelTask() {

    }

    override fun isConflictWith(task: JsTask?): Boolean {
        return false
    }
}
