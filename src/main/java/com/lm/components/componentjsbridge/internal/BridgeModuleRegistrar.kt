/*
 * Singleton BridgeModule whose register creates a new CoreBridgeModule on each call and passes it
 * to e_2.caP.aR. The instance comes from a holder object created on first access.
 */
package com.lm.components.componentjsbridge.internal

import com.bytedance.sdk.bridge.e_2
import com.lm.components.componentjsbridge.internal.module.CoreBridgeModule

class BridgeModuleRegistrar private constructor(): BridgeModule {
    override fun register(bridgeModule: Any) {
        e_2.caP.aR(CoreBridgeModule())
    }

    companion object Factory {

        val instance: BridgeModuleRegistrar
            get() = SingletonHolder.instance
    }

    object SingletonHolder {
        val instance: BridgeModuleRegistrar = BridgeModuleRegistrar()
    }
}
