package com.lemon.faceu.plugin.effect.manager

import com.lemon.faceu.common.core.FuCore
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.link.model.host.Host
import java.io.File

/**
 * The app's one effect-platform client, set up on first use: effects go to filesDir/effect and
 * come from the effect host.
 */
class EffectManagerHolder private constructor() {

    private val effectManager = EffectManager()
    private var initialized = false

    @Synchronized
    fun getEffectManager(): EffectManager {
        if (!initialized) {
            val core = FuCore.getCore()
            initialized = effectManager.init(EffectConfiguration.Builder()
                    .deviceId(core.deviceId)
                    .appVersion(core.appVersion)
                    .effectDir(File(core.context.filesDir, "effect"))
                    .hosts(listOf(Host(EFFECT_HOST)))
                    .build())
        }
        return effectManager
    }

    companion object {
        const val EFFECT_HOST = "https://effect.photo-app.example"
        val instance = EffectManagerHolder()
    }
}
