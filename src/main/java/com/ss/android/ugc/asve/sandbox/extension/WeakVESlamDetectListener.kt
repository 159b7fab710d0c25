/*
 * Forwards the slam detection flag from the binder callback to a weakly held VESlamDetectListener,
 * doing nothing once it is collected.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener
import com.ss.android.vesdk.VERecorder

import java.lang.ref.WeakReference

class WeakVESlamDetectListener(listener: VERecorder.VESlamDetectListener) : ISlamDetectListener.Stub() {

    private val weak: WeakReference<VERecorder.VESlamDetectListener> = WeakReference(listener)
    override fun onSlam(slam: Boolean) {
        weak.get()?.onSlam(slam)
    }
}
