/*
 * Binder stub that relays the recorder-start return code to a weakly held lambda.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxStartRecorderCallback

import java.lang.ref.WeakReference

class WeakSandboxStartRecorderCallback(listener: (ret: Int) -> Unit) :
    IASSandBoxStartRecorderCallback.Stub() {
    private val weak: WeakReference<(ret: Int) -> Unit> = WeakReference(listener)
    override fun onRecorderStart(ret: Int) {
        // Nothing happens once the lambda has been collected.
        weak.get()?.invoke(ret)
    }
}
