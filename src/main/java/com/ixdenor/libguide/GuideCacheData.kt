package com.ixdenor.libguide

import android.view.View
import java.lang.ref.WeakReference

data class GuideCacheData(
    var data: String = "",
    var type: WeakReference<String>? = null,
    var target: WeakReference<View>? = null,
    var guideStateCallback: WeakReference<(guideState: String, hideReason: Int) -> Unit> =
        WeakReference(NoOpCallback),
    var showHeightLight: WeakReference<Boolean>? = null,
    var heightLightClickIn: WeakReference<Boolean>? = null,
) {
    /**
     * A singleton object, so the default weak reference stays reachable and never clears under
     * isReady.
     */
    private object NoOpCallback : (String, Int) -> Unit {
        override fun invoke(p1: String, p2: Int) {

        }
    }

    /**
     * When data is "fragment", the two highlight flags may be null; otherwise all five references
     * must still hold values.
     */
    fun isReady(): Boolean = if (data == "fragment") {
        type?.get() != null &&
                guideStateCallback.get() != null &&
                target?.get() != null
    } else {
        type?.get() != null &&
                target?.get() != null &&
                guideStateCallback.get() != null &&
                showHeightLight?.get() != null &&
                heightLightClickIn?.get() != null
    }
}
