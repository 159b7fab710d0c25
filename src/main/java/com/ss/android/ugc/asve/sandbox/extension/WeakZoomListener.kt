/*
 * Binder zoom listener that moves each callback onto the UI thread before forwarding it to a
 * weakly held camera ICameraZoomListener of the same name.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener
import com.ss.android.ugc.lv.util.runOnUIThread

import java.lang.ref.WeakReference

class WeakZoomListener(zoomListener: com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener) : ICameraZoomListener.Stub() {

    private val weak = WeakReference(zoomListener)

    /**
     * 回调调度至主线程
     */
    override fun onZoomSupport(
        camertype: Int,
        supportZoom: Boolean,
        supportSmooth: Boolean,
        maxZoom: Float,
        ratios: IntArray?
    ) {
        runOnUIThread {
            // The weak reference is read inside the block, so a listener collected before it runs
            // receives nothing; a null ratios array stays null, otherwise it becomes a List.
            weak.get()?.onZoomSupport(
                camertype,
                supportZoom,
                supportSmooth,
                maxZoom,
                ratios?.toList()
            )
        }
    }

    /**
     * 回调调度至主线程
     */
    override fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean) {
        runOnUIThread {
            weak.get()?.onChange(cameraType, zoomValue, stopped)
        }
    }
}
