/*
 * Callback contract for camera start, stop and capture-state changes delivered as CaptureResult.
 */
package com.lemon.faceu.plugin.camera.basic.sub

import com.lemon.faceu.plugin.camera.basic.data.CaptureResult

interface CameraStateListener {

    fun onStateChanged(result: CaptureResult)

    fun onStart()

    fun onStop()
}
