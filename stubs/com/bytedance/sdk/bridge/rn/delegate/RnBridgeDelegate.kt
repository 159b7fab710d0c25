package com.bytedance.sdk.bridge.rn.delegate

import com.bytedance.sdk.bridge.e_2
import com.bytedance.sdk.bridge.rn.RNBridgeManager
import com.bytedance.sdk.bridge.rn.handler.RnBridgeContext

/**
 * Stand-in for the bridge SDK's React Native dispatch: the app's RN handler gets the call first;
 * otherwise the registered bridge method runs and answers through the context. False when no one
 * takes the call.
 */
object RnBridgeDelegate {
    fun handleRequest(request: RnBridgeRequest, bridgeContext: RnBridgeContext): Boolean {
        RNBridgeManager.getBridgeHandler()?.let {
            if (it.handle(request.name, request.params, request.callback)) return true
        }
        if (!e_2.caP.hasMethod(request.name)) return false
        e_2.caP.call(request.name, request.params, bridgeContext)?.let { bridgeContext.callback(it) }
        return true
    }
}
