/*
 * Rebuilds a SparseArray from the binder's parallel key and value arrays for a weakly held effect
 * algorithm callback.
 */
package com.ss.android.ugc.asve.sandbox.extension

import android.util.SparseArray
import com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback
import com.ss.android.vesdk.VERecorder

import java.lang.ref.WeakReference

class WeakVEEffectAlgorithmCallback(listener: VERecorder.VEEffectAlgorithmCallback) :
    IEffectAlgorithmCallback.Stub() {

    private val weak = WeakReference(listener)

    override fun onResult(keys: IntArray, values: LongArray, count: Float) {
        val sparseArray = SparseArray<Long>()
        val size = keys.size

        // Each key pairs with the value at its index, so values needs at least as many entries;
        // duplicates keep the last, e.g. keys [3,3], values [7,9] give {3:9}.
        for (index in 0 until size) {
            sparseArray.put(keys[index], values[index])
        }
        weak.get()?.onResult(sparseArray, count)
    }

}
