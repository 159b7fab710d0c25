/*
 * Relays camera zoom changes, camera type and zoom value, from the binder callback to a weakly
 * held VESATZoomListener.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IVESATZoomListener
import com.ss.android.vesdk.VERecorder

import java.lang.ref.WeakReference

class WeakVESATZoomListener(listener: VERecorder.VESATZoomListener) : IVESATZoomListener.Stub() {

    private val weak: WeakReference<VERecorder.VESATZoomListener> = WeakReference(listener)
    override fun onChange(cameraType: Int, zoomValue: Float) {
        // Dropped if the listener is gone.
        weak.get()?.onChange(cameraType, zoomValue)
    }
}
