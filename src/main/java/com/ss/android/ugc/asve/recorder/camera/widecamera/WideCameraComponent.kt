package com.ss.android.ugc.asve.recorder.camera.widecamera

import android.content.Context
import com.ss.android.ugc.asve.recorder.camera.ICameraController

/**
 * Wide camera of a device with one back and one front lens: positions 0 (back) and 1 (front),
 * the full zoom range on either, zoom never disabled.
 */
class WideCameraComponent(
    private val context: Context,
    private val cameraController: ICameraController
) : IWideCamera {

    private var openedCameraType = -1

    override fun getBackCameraPosition(): Int = 0

    override fun getFrontCameraPosition(): Int = 1

    override fun onCameraOpenSuccess(cameraType: Int) {
        openedCameraType = cameraType
    }

    override fun getMaxZoom(maxZoom: Float, cameraPosition: Int): Float = maxZoom

    override fun getMinZoom(minZoom: Float, cameraPosition: Int): Float = minZoom

    override fun zoomDisabled(isFront: Boolean): Boolean = false
}
