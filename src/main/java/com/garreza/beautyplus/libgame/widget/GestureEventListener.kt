/*
 * Callbacks that GestureDetectFrameLayout forwards; their Boolean results become the layout's
 * handled results.
 */
package com.garreza.beautyplus.libgame.widget

import android.view.MotionEvent
import android.view.ScaleGestureDetector

interface GestureEventListener {

    /**
     * scale is the last step factor that onScale accepted, not the product over the whole pinch.
     */
    fun onScaleEnd(scale: Float)

    fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean

    fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean

    fun onScale(detector: ScaleGestureDetector): Boolean

    fun onTouchDown(event: MotionEvent)

    fun onTouchUp(event: MotionEvent)

    /**
     * 在这个方法中产生，双击不会使程序触发单击事件。
     */
    fun onConfirmedTap(event: MotionEvent): Boolean

    /**
     * 双击事件被识别到后调用。只有双击时才有效，单击不会调用此方法。
     */
    fun onDoubleTapAction(event: MotionEvent): Boolean
}
