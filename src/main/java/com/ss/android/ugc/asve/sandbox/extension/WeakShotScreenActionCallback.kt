/*
 * Adapts a weakly held integer lambda to the screenshot binder callback interface.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback

import java.lang.ref.WeakReference

class WeakShotScreenActionCallback(listener: (ret: Int) -> Unit) :
    IASSandBoxShotScreenCallback.Stub() {
    private val weak: WeakReference<(ret: Int) -> Unit> = WeakReference(listener)

    override fun onShotScreen(ret: Int) {
        // A collected lambda means the return code is discarded.
        weak.get()?.invoke(ret)
    }
}
