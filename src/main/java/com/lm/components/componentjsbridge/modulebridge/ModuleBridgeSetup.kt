package com.lm.components.componentjsbridge.modulebridge

import android.content.Context
import com.bytedance.sdk.bridge.e_2

/** Registers the app's own bridge module (its handler of page calls) with the bridge SDK. */
object ModuleBridgeSetup {
    fun setup(context: Context, bridgeModule: Any) {
        e_2.caP.aR(bridgeModule)
    }
}
