package com.lemon.faceu.plugin.camera.basic.sub

import com.lemon.faceu.plugin.camera.basic.model.CameraState

/**
 * Receives camera state changes as CameraState values.
 */
interface CameraEventListener {

    fun onEvent(state: CameraState)

}
