/*
 * Single entry point for the React Native bridge. Module registration and event posting forward to
 * RnBridgeRegistry. One optional handler and one JS callback are stored here for other code to
 * read. delegateRequest passes requests to RnBridgeDelegate and turns any thrown Exception into
 * false after logging and reporting it.
 */
package com.bytedance.sdk.bridge.rn

import androidx.lifecycle.Lifecycle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgePrivilege
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.BridgeCallback
import com.bytedance.sdk.bridge.rn.delegate.RnBridgeDelegate
import com.bytedance.sdk.bridge.rn.delegate.RnBridgeRequest
import com.bytedance.sdk.bridge.rn.handler.RnBridgeContext
import com.bytedance.sdk.bridge.rn.handler.RnBridgeHandler

object RNBridgeManager {

    const val TAG = "RNBridgeManager"

    /**
     * Looked up once when the object initializes; nullable, hence the safe call when reporting
     * errors.
     */
    private val bridgeService = ServiceManager.getService(BridgeService::class.java)
    /**
     * 注册模块
     *
     * @param bridgeModule 模块
     * @param lifecycle    生命周期
     */
    fun registerModule(bridgeModule: Any, lifecycle: Lifecycle) {
        RnBridgeRegistry.registerModule(bridgeModule, lifecycle)
    }

    /**
     * 取消注册模块
     *
     * @param bridgeModule 模块
     */
    fun unregisterModule(bridgeModule: Any) {
        RnBridgeRegistry.unregisterModule(bridgeModule, null)
    }

    /**
     * 发送事件到RN
     */
    fun postEvent(event: String, @BridgePrivilege privilege: String) {
        RnBridgeRegistry.sendEvent(event, privilege)
    }

    private var bridgeHandler: RnBridgeHandler? = null

    fun addBridgeHandler(handler: RnBridgeHandler?) {
        // Replaces any earlier handler; passing null clears it.
        bridgeHandler = handler
    }

    fun getBridgeHandler(): RnBridgeHandler? {
        return bridgeHandler
    }

    var jsCallback: BridgeCallback<String>? = null

    fun delegateRequest(request: RnBridgeRequest, bridgeContext: RnBridgeContext): Boolean {
        return try {
            // Returns the delegate's own boolean; only Exception subclasses are caught, so Errors
            // still propagate to the caller.
            RnBridgeDelegate.handleRequest(request, bridgeContext)
        } catch (e:Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo(TAG, "delegateRequest $e")
            false
        }
    }


}
