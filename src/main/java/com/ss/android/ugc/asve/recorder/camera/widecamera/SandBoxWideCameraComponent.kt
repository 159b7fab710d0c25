package com.ss.android.ugc.asve.recorder.camera.widecamera

import com.ss.android.ugc.asve.sandbox.IWideCameraComponent

/**
 * The wide-lens component of a camera that runs in the sandbox process: each call is answered
 * there. Without a remote component (the sandbox answered none) it reports no wide lens.
 */
class SandBoxWideCameraComponent(private val remote: IWideCameraComponent?) : IWideCamera {

    override fun getBackCameraPosition(): Int = remote?.backCameraPosition ?: 0

    override fun getFrontCameraPosition(): Int = remote?.frontCameraPosition ?: 1

    override fun onCameraOpenSuccess(cameraType: Int) {
        remote?.onCameraOpenSuccess(cameraType)
    }

    override fun getMaxZoom(maxZoom: Float, cameraPosition: Int): Float = remote?.getMaxZoom(maxZoom, cameraPosition) ?: maxZoom

    override fun getMinZoom(minZoom: Float, cameraPosition: Int): Float = remote?.getMinZoom(minZoom, cameraPosition) ?: minZoom

    override fun zoomDisabled(isFront: Boolean): Boolean = remote?.zoomDisabled(isFront) ?: false
}
