package com.lemon.faceu.plugin.effect

import android.content.Context
import com.garreza.beautyplus.effect.EffectConfigProvider
import com.ss.android.vesdk.VESDK

/**
 * Loads the camera's effect plugin (the VE effect SDK) when the main page opens.
 */
object EffectPluginLoader {

    /**
     * Starts the SDK in the folder that holds the provider's effect folder, once. With realtime
     * effects off (settings effect_rt_open) it is left to the camera's own start (VeEffectTask).
     * [gles3] is off on low-end devices; [newAlgorithm] takes the v2 face-makeup algorithm.
     */
    fun init(context: Context, provider: EffectConfigProvider, effectRtOpen: Boolean, gles3: Boolean, newAlgorithm: Boolean) {
        if (!effectRtOpen || VESDK.isInitialized()) {
            return
        }
        VESDK.init(context.applicationContext, provider.getConfiguration().effectDir.parent)
        VESDK.enableGLES3(gles3)
        VESDK.setUseNewEffectAlgorithmApi(newAlgorithm)
    }
}
