/*
 * Answers at once with fixed fields about the app and device; user_id is always sent as an empty
 * string. The task takes no parameters, so parseParams and cancelTask do nothing.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.webjs.context.CallContext
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import org.json.JSONObject

/**
 * "app.getInfo" / "LMGetInfo": the app and device the page runs in.
 */
class GetInfoTask(activity: Activity?, callback: JsTask.Callback2, private val callContext: CallContext?) : JsTask(activity, callback) {
    override fun execute() {
        val info = JSONObject()
        info.put("appName", AppConfig.getAppName())
        info.put("aid", AppConfig.getAid())
        info.put("appVersion", FuCore.getCore().appVersion)
        info.put("device_id", FuCore.getCore().deviceId)
        info.put("install_id", FuCore.getCore().installId)
        info.put("user_id", "")
        // The result key depends on the call: a CallContext with a callback id gets "LMGetInfo",
        // while a null context or one without an id gets "app.getInfo".
        responder.onResult(if (callContext?.hasCallbackId() == true) "LMGetInfo" else "app.getInfo", info, callContext)
    }

    override fun getTaskType(): Int = 11

    override fun parseParams(data: String?) {
    }

    override fun cancelTask() {
    }

    override fun isConflictWith(task: JsTask?): Boolean = false
}
