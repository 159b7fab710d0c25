/*
 * Binder stub that passes an integer result to a weakly held lambda.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxIntResultCallback

import java.lang.ref.WeakReference

class WeakSandboxIntResultCallback(listener: (ret: Int) -> Unit) :
    IASSandBoxIntResultCallback.Stub() {
    /**
     * The caller must hold the lambda strongly elsewhere, or it may be collected before a result
     * arrives.
     */
    private val weak: WeakReference<(ret: Int) -> Unit> = WeakReference(listener)
    override fun onIntResultArrived(ret: Int) {
        weak.get()?.invoke(ret)
    }
}
