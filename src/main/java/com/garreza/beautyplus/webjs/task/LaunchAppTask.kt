/*
 * Opens another app for the web page, either from a URL or from a package's launch intent, and
 * reports {"code": "1" or "0"} to the responder in every case. parseParams reads openUrl and
 * packageName. execute tries openUrl first and uses packageName only when the URL is empty. The
 * code values are strings, not numbers.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.garreza.beautyplus.webjs.context.CallContext
import com.tencent.mm.opensdk.utils.Log
import org.json.JSONObject

class LaunchAppTask(activity: Activity?, callback: JsTask.Callback2, callContext: CallContext?) : JsTask(activity, callback) {
    private var openUrl: String? = null
    private val callContext: CallContext?
    private var packageName: String? = null

    override fun execute() {
        val result = JSONObject()
        if (!TextUtils.isEmpty(openUrl)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(openUrl)
            // Only ActivityNotFoundException is caught, which is thrown when no installed app
            // handles the URL; that case reports "0".
            try {
                mActivity!!.startActivity(intent)
                result.put(KEY_CODE, CODE_SUCCESS)
            } catch (e: ActivityNotFoundException) {
                result.put(KEY_CODE, CODE_FAILURE)
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            val packageManager = mActivity!!.packageManager
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and that case is reported as failure.
            val intent = packageManager.getLaunchIntentForPackage(packageName!!)
            if (intent != null) {
                mActivity!!.startActivity(intent)
                result.put(KEY_CODE, CODE_SUCCESS)
            } else {
                result.put(KEY_CODE, CODE_FAILURE)
            }
        } else {
            // Both openUrl and packageName are empty, so "0" is still reported to the page.
            result.put(KEY_CODE, CODE_FAILURE)
            Log.w(TAG, "execute fail, empty open url found!")
        }
        responder.onResult(
                getMethodName(callContext),
                result,
                callContext
        )
    }

    override fun getTaskType(): Int {
        return 9
    }

    override fun parseParams(data: String?) {
        try {
            val jsonData = JSONObject(data)
            openUrl = jsonData.optString("openUrl")
            // optString turns a missing key into an empty string, so an absent openUrl falls
            // through to the packageName branch.
            packageName = jsonData.optString("packageName")
        } catch (e: Exception) {
            Log.e(TAG, "parseParams error $e")
        }
    }

    override fun cancelTask() {

    }

    override fun isConflictWith(mTask: JsTask?): Boolean {
        return false
    }

    /**
     * Returns "launchApp" with a callback id, "app.launchApp" without one, and an empty string
     * when there is no context.
     */
    private fun getMethodName(ctx: CallContext?): String {
        return if (ctx != null) {
            if (ctx.hasCallbackId()) {
                "launchApp"
            } else
                "app.launchApp"
        } else ""
    }

    companion object {
        private const val TAG = "LaunchAppTask"
        private const val KEY_CODE = "code"
        private const val CODE_SUCCESS = "1"
        private const val CODE_FAILURE = "0"
    }

    init {
        this.callContext = callContext
    }
}
