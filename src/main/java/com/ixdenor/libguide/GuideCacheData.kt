package com.ixdenor.libguide

import android.view.View
import java.lang.ref.WeakReference

data class GuideCacheData(
    var data: String = "",
    var type: WeakReference<String>? = null,
    var target: WeakReference<View>? = null,
    var guideStateCallback: (guideState: String, hideReason: Int) -> Unit = NoOpCallback,
    var showHeightLight: WeakReference<Boolean>? = null,
    var heightLightClickIn: WeakReference<Boolean>? = null,
) {
    /**
     * The default callback. The callback is held strongly so that a cached request keeps it until
     * it is replayed or the cache is cleared.
     */
    private object NoOpCallback : (String, Int) -> Unit {
        override fun invoke(p1: String, p2: Int) {

        }
    }

    /**
     * When data is "fragment", the two highlight flags may be null; otherwise all four references
     * must still hold values.
     */
    fun isReady(): Boolean = if (data == "fragment") {
        type?.get() != null &&
                target?.get() != null
    } else {
        type?.get() != null &&
                target?.get() != null &&
                showHeightLight?.get() != null &&
                heightLightClickIn?.get() != null
    }
}
