/*
 * Defines the contract a recording screen offers: its fragment, preview surface and lifecycle
 * owner, plus recording state, preview, focus and camera-failure hooks.
 */
package com.garreza.beautyplus.libgame.view

import android.view.SurfaceView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

interface RecordView {

  val fragment: Fragment

  val surfaceView: SurfaceView

  val lifecycleOwner: LifecycleOwner

  fun isRecording(): Boolean

  fun setPreviewEnabled(enabled: Boolean)

  fun releaseSurface()

  fun isFocusEnabled(): Boolean

  fun onCameraOpenFailed(cameraReady: Boolean)

  fun updateRecordUi()

}
