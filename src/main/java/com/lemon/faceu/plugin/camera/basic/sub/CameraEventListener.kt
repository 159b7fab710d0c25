package com.lemon.faceu.plugin.camera.basic.sub

import com.lemon.faceu.plugin.camera.basic.data.CameraState

/**
 * Receives camera state changes as CameraState values.
 */
interface CameraEventListener {

    fun onEvent(state: CameraState)

}
