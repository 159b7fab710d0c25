/*
 * Exposes a synchronous JS bridge method that copies a string from the page to the system
 * clipboard and reports the outcome as a JSON code. The returned bridge result is always a success
 * result, so callers learn whether the copy happened only from that code.
 */
package com.lm.components.componentjsbridge.internal.bridge

import android.text.TextUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult as b_2
import com.bytedance.sdk.bridge.b.d_2
import org.json.JSONException
import org.json.JSONObject

class ClipboardBridge {

    companion object ClipboardBridgeCompanion {
        private val TAG = ClipboardBridge::class.java.simpleName
    }

    @BridgeMethod(value = "setClipboardData", XU = "SYNC")
    fun setClipboardDataBridge(@BridgeContext bridgeContext: d_2,
                               @BridgeParam(value = "content") content: String,
                               @BridgeParam(value = "__all_params__") totalParams: JSONObject): b_2 {
        // The response holds a single "code" field: 1 means the plain-text clip was set and 0
        // means it was not.
        val return_json = JSONObject()
        // Stays 0 when there is no activity, when content is empty, or when a RuntimeException is
        // thrown while setting the clip.
        var code = 0
        try {
            val activity = bridgeContext.activity
            if (activity != null
                    && !TextUtils.isEmpty(content)) {
                val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // The clip is labelled "content" and replaces whatever primary clip was there
                // before.
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("content", content))
                code = 1
            }
        } catch (ex: RuntimeException) {
            // code stays 0 on failure
        }


        try {
            return_json.put("code", code)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Failure is never signalled here; a page must check code == 1.
        return b_2.createSuccessResult(return_json, "success")

    }
}
