/*
 * Implements GestureDispatcher as an open no-op base: every Boolean callback returns false and
 * every end callback does nothing, so a subclass overrides only the rotate, scale, move or tap
 * events it wants and inherits these defaults for the rest.
 */
package com.ss.android.ugc.asve.recorder.view

open class SimpleGestureDispatcher :
    GestureDispatcher {
    override fun onRotateBegin(): Boolean {
        return false
    }

    override fun onRotate(degree: Float): Boolean {
        return false
    }

    override fun onRotateEnd() {
    }

    override fun onScaleBegin(): Boolean {
        return false
    }

    override fun onScale(scale: Float): Boolean {
        return false
    }

    override fun onScaleEnd() {
    }

    override fun onMoveBegin(downX: Float, downY: Float): Boolean {
        return false
    }

    override fun onMove(x: Float, y: Float): Boolean {
        return false
    }

    override fun onMoveEnd() {
    }

    override fun onDoubleTap(): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(x: Float, y: Float): Boolean {
        return false
    }
}
