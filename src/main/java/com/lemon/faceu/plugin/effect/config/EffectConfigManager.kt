package com.lemon.faceu.plugin.effect.config

import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeEffectConfig
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.ss.android.ugc.effectmanager.EffectConfiguration
import com.ss.android.ugc.effectmanager.link.model.host.Host

/**
 * The effect platform's configuration for this app: who asks (device, app id, version, channel)
 * and the effect host.
 */
object EffectConfigManager {

    fun getConfig(): Config {
        val core = FuCore.getCore()
        return Config(EffectConfiguration.Builder()
                .deviceId(core.deviceId)
                .appID(AppConfig.getAid().toString())
                .appVersion(core.appVersion)
                .channel(Constants.CHANNEL)
                .hosts(listOf(Host(EffectManagerHolder.EFFECT_HOST))))
    }

    class Config internal constructor(private val builder: EffectConfiguration.Builder) {
        /**
         * The configuration with the VE recorder's effect folder.
         */
        fun withVeEffect(veEffect: VeEffectConfig): EffectConfiguration =
                builder.effectDir(veEffect.effectDir).build()
    }
}
