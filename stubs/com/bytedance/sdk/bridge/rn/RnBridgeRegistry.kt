package com.bytedance.sdk.bridge.rn

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.sdk.bridge.e_2
import org.json.JSONObject

/**
 * Stand-in for the bridge SDK's React Native module registry: modules are bridge modules for
 * their lifecycle's length; events go to the JS side through RNBridgeManager.jsCallback.
 */
object RnBridgeRegistry {
    fun registerModule(module: Any, lifecycle: Lifecycle) {
        e_2.caP.aR(module)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unregisterModule(module, lifecycle)
        })
    }

    fun unregisterModule(module: Any, lifecycle: Lifecycle?) {
        e_2.caP.unregister(module)
    }

    fun sendEvent(event: String, privilege: String) {
        RNBridgeManager.jsCallback?.onResult(JSONObject().put("event", event).put("privilege", privilege).toString())
    }
}
