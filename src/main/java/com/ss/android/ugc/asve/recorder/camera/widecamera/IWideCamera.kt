package com.ss.android.ugc.asve.recorder.camera.widecamera

/**
 * Wide-angle camera support: which positions open the back/front cameras and the zoom range
 * the wide lens allows.
 */
interface IWideCamera {
    fun getBackCameraPosition(): Int
    fun getFrontCameraPosition(): Int
    fun onCameraOpenSuccess(cameraType: Int)
    fun getMaxZoom(maxZoom: Float, cameraPosition: Int): Float
    fun getMinZoom(minZoom: Float, cameraPosition: Int): Float
    fun zoomDisabled(isFront: Boolean): Boolean
}
