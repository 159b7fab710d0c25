/*
 * Declares callbacks for tap, double-tap, scale, rotate and move gestures. Each of scale, rotate
 * and move has Begin, update and End calls, and only the End calls return nothing.
 */
package com.ss.android.ugc.asve.recorder.view

interface GestureDispatcher {
    fun onSingleTapConfirmed(x: Float, y: Float): Boolean
    fun onDoubleTap(): Boolean
    fun onScaleBegin(): Boolean
    fun onScale(scale: Float): Boolean
    fun onScaleEnd()
    fun onRotateBegin(): Boolean
    fun onRotate(degree: Float): Boolean
    fun onRotateEnd()
    fun onMoveBegin(downX: Float, downY: Float): Boolean
    fun onMove(x: Float, y: Float): Boolean
    fun onMoveEnd()
}
