/*
 * Gives a view's offset from its root view's top-left corner by subtracting the two on-screen
 * positions, e.g. a view at (300, 900) under a root at (0, 63) gives (300, 837).
 */
package com.ixdenor.libguide.highlight

import android.view.View

// 获取视图相对于根视图的屏幕坐标
fun View.relativeLocation(): Pair<Int, Int> {
    val rootRawLocation = intArrayOf(0, 0)
    val rawLocation: IntArray = intArrayOf(0, 0)
    val relativeLocation: IntArray = intArrayOf(0, 0)

    rootView.apply {
        getLocationOnScreen(rootRawLocation)
    }
    getLocationOnScreen(rawLocation)
    relativeLocation[0] = rawLocation[0] - rootRawLocation[0]
    relativeLocation[1] = rawLocation[1] - rootRawLocation[1]
    return Pair(relativeLocation[0], relativeLocation[1])
}
