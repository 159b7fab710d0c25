package com.garreza.beautyplus.effect

import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeEffectConfig
import com.lemon.faceu.plugin.effect.config.EffectConfigManager
import com.ss.android.ugc.effectmanager.EffectConfiguration

/**
 * Hands the camera's effect plugin the app's effect configuration, with the VE effect folder.
 */
class EffectConfigProvider {
    fun getConfiguration(): EffectConfiguration =
            EffectConfigManager.getConfig().withVeEffect(VeEffectConfig())
}
