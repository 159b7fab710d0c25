package com.lemon.faceu.plugin.camera.basic.sub.veeffect

import com.lemon.faceu.common.core.FuCore
import com.ss.android.vesdk.VESDK

/**
 * Starts the VE SDK in the app's files folder, once, before effects are requested.
 */
class VeEffectTask : Runnable {
    override fun run() {
        if (!VESDK.isInitialized()) {
            val context = FuCore.getCore().context
            VESDK.init(context, context.filesDir.absolutePath)
        }
    }
}
