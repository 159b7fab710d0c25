/*
 * Holds a single instance whose init runs the internal JsBridge setup and then the module-bridge
 * setup, both with the same context and module.
 */
package com.lm.components.componentjsbridge

import android.content.Context
import com.lm.components.componentjsbridge.internal.setupJsBridge
import com.lm.components.componentjsbridge.modulebridge.ModuleBridgeSetup

class JsBridgeInitializer private constructor() {

    /**
     * setupJsBridge runs before ModuleBridgeSetup.setup, and a second call repeats both.
     */
    fun init(ctx: Context, bridgeModule: Any) {
        setupJsBridge(ctx, bridgeModule)
        ModuleBridgeSetup.setup(ctx, bridgeModule)
    }

    companion object Factory {

        val instance: JsBridgeInitializer
            get() = SingletonHolder.instance
    }

    /**
     * The instance is created the first time the holder object is accessed.
     */
    object SingletonHolder {
        val instance = JsBridgeInitializer()
    }
}
