/*
 * The view keeps its own matrix and a running scale. fitCenter resets both to a centred, fitted
 * picture whenever a bitmap is set or the size changes, and each pinch step then multiplies the
 * scale and posts only the relative change onto the matrix, around the fingers' focus point.
 * Because 1x means "fitted", the zoom limits are relative to the fitted picture, not to the
 * bitmap's pixels.
 */
package com.lm.components.componentfeedback.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** Shows a picture that pinching zooms between 1x and 4x around the fingers. */
class FeedbackZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private var scale = 1f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // For example, at scale 3.5 a pinch factor of 1.5 gives 5.25, which is clamped to 4.
            // The matrix then grows by 4 / 3.5 ≈ 1.143, so it lands exactly on the cap.
            val next = (scale * d.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = next / scale
            scale = next
            zoom.postScale(factor, factor, d.focusX, d.focusY)
            imageMatrix = zoom
            return true
        }
    })

    init {
        // Only the MATRIX scale type makes ImageView draw with imageMatrix. The other types
        // compute their own placement.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: android.graphics.Bitmap?) {
        super.setImageBitmap(bm)
        fitCenter()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitCenter()
    }

    /** Starts over at 1x: the whole picture centred in the view. */
    private fun fitCenter() {
        val d = drawable ?: return
        // Before layout the size is 0, and a drawable with no intrinsic size reports -1. Neither
        // can be mapped to a rectangle, so the matrix is left as it was.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        zoom.setRectToRect(
            android.graphics.RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        // The scale is reset together with the matrix, so later clamping counts from the fitted
        // picture.
        scale = 1f
        imageMatrix = zoom
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returning true keeps the move and up events of the gesture coming, which the detector
        // needs after the down event.
        return true
    }

    fun getCurrentScale(): Float = scale

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
