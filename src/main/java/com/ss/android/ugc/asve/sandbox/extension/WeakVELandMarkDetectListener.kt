/*
 * Binder stub that forwards the landmark flags, isOpen and needGps, unchanged to a weakly held
 * VELandMarkDetectListener.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener
import com.ss.android.vesdk.VELandMarkDetectListener

import java.lang.ref.WeakReference

class WeakVELandMarkDetectListener(listener: VELandMarkDetectListener) :
    IVELandMarkDetectListener.Stub() {
    private val weak: WeakReference<VELandMarkDetectListener> = WeakReference(listener)
    override fun onLandMark(isOpen: Boolean, needGps: Boolean) {
        weak.get()?.onLandMark(isOpen, needGps)
    }

}
