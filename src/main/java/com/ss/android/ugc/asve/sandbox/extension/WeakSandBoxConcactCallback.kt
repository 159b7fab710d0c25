/*
 * Binder callback stub that forwards a concat result to a lambda held only through a weak
 * reference.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxConcactCallback

import java.lang.ref.WeakReference

class WeakSandBoxConcactCallback(listener: (result: RecorderConcatResult) -> Unit) :
    IASSandBoxConcactCallback.Stub() {
    private val weak: WeakReference<(result: RecorderConcatResult) -> Unit> =
        WeakReference(listener)

    override fun onConcactFinished(result: RecorderConcatResult) {
        // If the lambda was collected, the result is silently dropped.
        weak.get()?.invoke(result)
    }
}
