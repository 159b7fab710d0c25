/*
 * Exposes a wide-camera object to other processes as an IWideCameraComponent binder. Each override
 * passes its arguments unchanged to the wrapped IWideCamera and returns that object's result.
 */
package com.ss.android.ugc.asve.sandbox.remote

import com.ss.android.ugc.asve.recorder.camera.widecamera.IWideCamera
import com.ss.android.ugc.asve.sandbox.IWideCameraComponent

/**
 * The sandbox camera's wide-lens component, handed to the caller's process as a binder.
 */
class SandBoxRemoteWideCameraService(private val wideCamera: IWideCamera) : IWideCameraComponent.Stub() {

    override fun getBackCameraPosition(): Int = wideCamera.getBackCameraPosition()

    override fun getFrontCameraPosition(): Int = wideCamera.getFrontCameraPosition()

    override fun onCameraOpenSuccess(cameraType: Int) = wideCamera.onCameraOpenSuccess(cameraType)

    /**
     * maxZoom and cameraPosition pass through as given, and any adjustment of the value is made by
     * the wrapped camera.
     */
    override fun getMaxZoom(maxZoom: Float, cameraPosition: Int): Float = wideCamera.getMaxZoom(maxZoom, cameraPosition)

    override fun getMinZoom(minZoom: Float, cameraPosition: Int): Float = wideCamera.getMinZoom(minZoom, cameraPosition)

    override fun zoomDisabled(isFront: Boolean): Boolean = wideCamera.zoomDisabled(isFront)
}
