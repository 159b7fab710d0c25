/*
 * Abstracts a camera built around a VERecorder: opening, switching and closing by facing position,
 * pausing and resuming preview, add/remove pairs for native-init, camera-state and effect
 * listeners, and zoom, focus, flash and final release.
 */
package com.garreza.beautyplus.libgame.recorder

import com.bef.effectsdk.message.MessageCenter
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.listener.NativeInitListener
import com.ss.android.vesdk.VERecorder

interface GameCamera {

    /**
     * Exposed so effect code such as GameEffectProcessorImpl can call recorder methods directly.
     */
    val recorder: VERecorder

    fun open(position: Int, cameraOpenListener: CameraOpenListener? = null)
    fun changeCamera(position: Int, cameraOpenListener: CameraOpenListener? = null)
    fun close()

    fun resumePreview()
    fun pausePreview()

    fun isOpened(): Boolean

    fun addNativeInitListener(listener: NativeInitListener)
    fun removeNativeInitListener(listener: NativeInitListener)

    fun addCameraStateChangeListener(cameraOpenListener: CameraOpenListener)
    fun removeCameraStateChangeListener(cameraOpenListener: CameraOpenListener)

    /**
     * GameEffectProcessorImpl adds its listener on ON_START and removes it on ON_STOP.
     */
    fun addEffectListener(listener: MessageCenter.Listener)
    fun removeEffectListener(listener: MessageCenter.Listener)

    fun setZoom(ratio: Float)

    fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean

    /**
     * 闪关灯
     */
    fun setFlashOn(value: Boolean)



    /**
     * 销毁
     */
    fun release()
}
