package com.lemon.faceu.plugin.camera.effect

import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.ss.android.ugc.effectmanager.EffectManager

/**
 * Hands effect resource requests (panels such as the pose library) to the app's one effect
 * platform client.
 */
class EffectResourceHelper private constructor() {

    fun getEffectClient(): EffectManager = EffectManagerHolder.instance.getEffectManager()

    companion object {
        @JvmField
        val instance = EffectResourceHelper()
    }
}
