/*
 * Carries out the native side of bridge calls for JsDispatcher, reading request fields from the
 * page's params and writing answers into a result object or the JsCallback.
 */
package com.lm.components.h5pay.jsb

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bytedance.common.utility.StringUtils
import com.ss.android.common.util.ToolUtils

import org.json.JSONObject

class JsNativeActions(val context: Context) {

    /**
     * Always returns true and writes installed as 1, 0 or -1, where -1 means params were null or
     * both pkg_name and open_url were empty. If the package check does not give 1, an app able to
     * open open_url also counts, so a missing package with a handled URL yields 1.
     */
    fun isAppInstalled(params: JSONObject?, res: JSONObject): Boolean {
        if (params == null) {
            res.put("installed", -1)
            return true
        }

        val pkgName = params.optString("pkg_name")
        val openUrl = params.optString("open_url")

        var installed = -1

        if (!StringUtils.isEmpty(pkgName)) {
            installed = if (ToolUtils.isInstalledApp(context, pkgName)) 1 else 0
        }

        if (installed != 1 && !StringUtils.isEmpty(openUrl)) {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(openUrl)
            installed = if (ToolUtils.isInstalledApp(context, intent)) 1 else 0
        }

        res.put("installed", installed)

        return true
    }

    /**
     * Succeeds only for type cj_sign_result whose data has wx_sign_result "signed". to_wechat must
     * be exactly the string "true" to call onGotoWechat, and it fires whatever the sign result is.
     */
    fun sendNotification(callback: JsCallback?, params: JSONObject?): Boolean {
        params ?: return false

        val type = params.optString("type")
        val data = params.optJSONObject("data")

        var success = false
        if ("cj_sign_result" == type) {
            val toWeChat = data?.optString("to_wechat")
            if (toWeChat == "true") {
                callback?.onGotoWechat()
            }

            success = "signed" == data?.optString("wx_sign_result")
        }

        return success
    }
}
