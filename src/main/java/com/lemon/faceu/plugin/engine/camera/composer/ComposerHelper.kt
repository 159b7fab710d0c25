package com.lemon.faceu.plugin.engine.camera.composer

import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.effect.composer.ComposerEffect
import com.lemon.faceu.plugin.effect.composer.EffectComposer

/**
 * Creates the effect composer for a camera recorder.
 */
object ComposerHelper {

    @JvmStatic
    fun createEffectServer(cameraServer: CameraRecorder): EffectComposer = ComposerEffect(cameraServer)
}
