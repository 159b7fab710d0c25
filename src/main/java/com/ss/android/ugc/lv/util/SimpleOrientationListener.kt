package com.ss.android.ugc.lv.util

import android.content.Context
import android.view.OrientationEventListener

/**
 * Reduces the sensor orientation to portrait (1) or landscape (2) with its degree (0/90/180/270),
 * and reports only changes.
 */
abstract class SimpleOrientationListener(context: Context) : OrientationEventListener(context) {
    private var lastDegree = -1

    abstract fun onSimpleOrientationChanged(orientation: Int, degree: Int)

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val degree = ((orientation + 45) / 90 % 4) * 90
        if (degree == lastDegree) return
        lastDegree = degree
        onSimpleOrientationChanged(if (degree == 90 || degree == 270) 2 else 1, degree)
    }
}
