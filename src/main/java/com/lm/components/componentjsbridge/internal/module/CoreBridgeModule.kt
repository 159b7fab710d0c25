/*
 * Exposes page calls to the bridge SDK through annotated methods. Each call is handed to a
 * ClipboardBridge that belongs to this module instance, and that bridge's result is returned to
 * the page.
 */
package com.lm.components.componentjsbridge.internal.module

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.b.d_2
import com.bytedance.sdk.bridge.model.BridgeResult
import com.lm.components.componentjsbridge.internal.bridge.ClipboardBridge
import org.json.JSONObject

/** The component's own bridge calls, registered with the bridge SDK at setup. */
class CoreBridgeModule {
    private val clipboardBridge = ClipboardBridge()

    /**
     * The page calls this method by the annotation name "setClipboardData". content is read from
     * the call's parameters by key, and "__all_params__" gives the whole parameter object as well.
     */
    @BridgeMethod(value = "setClipboardData", XU = "SYNC")
    fun setClipboardData(
        @BridgeContext bridgeContext: d_2,
        @BridgeParam(value = "content") content: String,
        @BridgeParam(value = "__all_params__") totalParams: JSONObject
    ): BridgeResult = clipboardBridge.setClipboardDataBridge(bridgeContext, content, totalParams)
}
