/*
 * Tells the web page whether an app with a given package name is installed. parseParams reads
 * packageName from a JSON string, then execute checks it with PackageUtils and reports
 * {"installed": 1 or 0} to the responder under a method name chosen from the call context. With an
 * empty package name nothing is reported and only a warning is logged.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import android.text.TextUtils
import com.garreza.beautyplus.webjs.context.CallContext
import com.lm.components.utils.PackageUtils
import com.tencent.mm.opensdk.utils.Log
import org.json.JSONObject

/**
 * app 是否安装检测
 */
class AppIsInstalledTask(activity: Activity?, callback: JsTask.Callback2, callContext: CallContext?) : JsTask(activity, callback) {
    private val callContext: CallContext?
    private var packageName: String? = null


    override fun execute() {
        if (!TextUtils.isEmpty(packageName)) {
            val res = PackageUtils.isPackageInstalled(mActivity, packageName)
            val data = JSONObject()
            data.put("installed", if (res) 1 else 0)
            responder.onResult(
                getMethodName(callContext),
                data,
                callContext
            )
        } else {
            Log.w(TAG, "execute fail, empty package name found!")
        }
    }

    override fun getTaskType(): Int {
        return 8
    }

    override fun parseParams(data: String?) {
        try {
            val jsonData = JSONObject(data)
            // optString returns an empty string for a missing key, so execute then takes its
            // warning branch.
            packageName = jsonData.optString("packageName")
        } catch (e: Exception) {
            // Invalid JSON is only logged and packageName keeps its previous value.
            Log.e(TAG, "parseParams error $e")
        }
    }

    override fun cancelTask() {

    }

    override fun isConflictWith(mTask: JsTask?): Boolean {
        return false
    }

    /**
     * Returns "isAppInstalled" when the context has a callback id, "app.isAppInstalled" when it
     * has none, and an empty string when there is no context.
     */
    private fun getMethodName(ctx: CallContext?): String {
        return if (ctx != null) {
            if (ctx.hasCallbackId()) {
                "isAppInstalled"
            } else
                "app.isAppInstalled"
        } else ""
    }

    companion object {
        private const val TAG = "AppIsInstalledTask"
    }

    init {
        this.callContext = callContext
    }
}
