/*
 * Maps a remote integer result onto a weakly held VECallListener's onDone.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IASRemoteResultCallback
import com.ss.android.vesdk.VEListener

import java.lang.ref.WeakReference

class WeakVECallListener(listener: VEListener.VECallListener) : IASRemoteResultCallback.Stub() {
    private val weak: WeakReference<VEListener.VECallListener> = WeakReference(listener)
    override fun onRemoteResultArrived(result: Int, message: String?) {
        // Only the result code reaches onDone; the message argument is not forwarded.
        weak.get()?.onDone(result)
    }
}
