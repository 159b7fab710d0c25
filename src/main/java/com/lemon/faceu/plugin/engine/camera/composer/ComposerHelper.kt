package com.lemon.faceu.plugin.engine.camera.composer

import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.effect.composer.ComposerEffect
import com.lemon.faceu.plugin.effect.composer.ComposerEventListener

/**
 * Creates the effect composer for a camera recorder.
 */
object ComposerHelper {

    @JvmStatic
    fun createEffectServer(cameraServer: CameraRecorder): ComposerEventListener = ComposerEffect(cameraServer)
}
