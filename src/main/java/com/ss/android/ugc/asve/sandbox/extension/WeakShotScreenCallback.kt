/*
 * Forwards screenshot results from the binder callback to a weakly held
 * Common.IShotScreenCallback, passing the return code through unchanged.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.medialib.common.Common
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback

import java.lang.ref.WeakReference

class WeakShotScreenCallback(listener: Common.IShotScreenCallback) :
        IASSandBoxShotScreenCallback.Stub() {
    private val weak: WeakReference<Common.IShotScreenCallback> = WeakReference(listener)
    override fun onShotScreen(ret: Int) {
        // No-op after the listener is collected.
        weak.get()?.onShotScreen(ret)
    }
}
