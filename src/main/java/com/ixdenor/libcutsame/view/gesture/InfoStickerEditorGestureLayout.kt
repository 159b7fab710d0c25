/*
 * Draws up to two outlines over a gesture layout. The first is a sticker frame, padded and rotated
 * about its own centre with linePaint. The second is a video frame, drawn as a rounded rectangle
 * with the pink paint. setFrameRect and setVideoRect store the geometry, set their flag and
 * invalidate, and onDraw reads that stored state. The setNeed* toggles hide or show an outline
 * without clearing its geometry.
 */
package com.ixdenor.libcutsame.view.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.widget.gesture.BaseGestureLayout

class InfoStickerEditorGestureLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseGestureLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Each side of the video outline is pushed outward by this amount, so the stroke sits
         * outside the video content.
         */
        private val strokeOffset = ScreenSizeUtils.dp2px(1f).toFloat()
        private val cornerRadius = ScreenSizeUtils.dp2px(1f).toFloat()

        private val frameColor = Color.parseColor("#FFff8ab4")
        private val strokeWidth = ScreenSizeUtils.dp2px(2f)
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = InfoStickerEditorGestureLayout.strokeWidth.toFloat()
        color = frameColor
        style = Paint.Style.STROKE
    }

    data class FrameInfo(val width: Float, val height: Float, val centerX: Float, val centerY: Float, val rotate: Int)

    /**
     * When this is null, no video outline is drawn, even if drawVideoRect is true.
     */
    private var videoRect: FrameInfo? = null

    /**
     * Enlarges the sticker frame on every side: with a padding of 4px, a rect of (10,10,50,30)
     * becomes (6,6,54,34).
     */
    private var padding = ScreenSizeUtils.dp2px(2f)
    private var drawRect = false
    private var frameRect: RectF = RectF()
    private var degree = 0F

    /**
     * 设置并绘制 frameRect, rect 为空时忽略
     */
    fun setFrameRect(rectF: RectF, degree: Float = 0F) {
        // An empty rect, with zero or negative width or height, keeps the previous frame, degree
        // and flag unchanged.
        if (rectF.isEmpty) return
        drawRect = true
        frameRect.set(
            rectF.left - padding ,
            rectF.top - padding ,
            rectF.right + padding ,
            rectF.bottom + padding

        )
        this.degree = degree
        invalidate()
    }

    fun setNeedDrawRect(needDrawRect: Boolean) {
        drawRect = needDrawRect
        invalidate()
    }

    private var drawVideoRect = false

    fun setNeedDrawVideoRect(need: Boolean) {
        drawVideoRect = need
        invalidate()
    }

    /**
     * 设置并绘制 videoRect. 中心点按测量宽高的比例偏移
     */
    fun setVideoRect(width: Float, height: Float, paddingCenterRateX: Float = 0F, paddingCenterRate: Float = 0F, rotate: Int = 0) {
        // A zero dimension clears videoRect but leaves drawVideoRect as it was, and onDraw then
        // skips the outline through its null check.
        if (width == 0F || height == 0F){
            videoRect = null
            return
        }
        // The centre is offset from the middle of the view by a fraction of the measured size. For
        // example, with measuredWidth 1000 and paddingCenterRateX 0.1, centerX = 100 + 500 = 600.
        // Before the view is measured, both centre values come out as 0.
        videoRect = FrameInfo(
            width,
            height,
            (measuredWidth * paddingCenterRateX) + measuredWidth * 0.5f,
            (measuredHeight * paddingCenterRate) + measuredHeight * 0.5f,
            rotate
        )
        drawVideoRect = true
        invalidate()
    }

    private var linePaint = Paint()

    init {
        // A ViewGroup skips onDraw by default, so this call is needed for either outline to
        // appear.
        setWillNotDraw(false)
        linePaint.color = ContextCompat.getColor(context, R.color.cutsame_theme_color)
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = ScreenSizeUtils.dp2px(2f).toFloat()
    }

    private fun drawRotatedRoundRect(canvas: Canvas, width: Float, height: Float, centerX: Float, centerY: Float, rotate: Int) {
        canvas.save()
        // Rotating about the centre turns the rectangle in place instead of swinging it around the
        // canvas origin.
        canvas.rotate(rotate.toFloat(), centerX, centerY)
        val halfWidth = width / 2f
        val halfHeight = height / 2f
        // With width 200, centerX 300 and strokeOffset 3, left = 300 - 100 - 3 = 197 and right =
        // 403.
        val rect = RectF(
            centerX - halfWidth - strokeOffset,
            centerY - halfHeight - strokeOffset,
            centerX + halfWidth + strokeOffset,
            centerY + halfHeight + strokeOffset,
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        canvas.restore()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            if (drawRect) {
                save()
                // The rotation is enclosed by save/restore, so the video outline drawn after it is
                // not rotated by degree.
                rotate(degree, frameRect.centerX(), frameRect.centerY())
                drawRect(frameRect, linePaint)
                restore()
            }
            if (drawVideoRect) {
                videoRect?.let { drawRotatedRoundRect(this, it.width, it.height, it.centerX, it.centerY, it.rotate) }
            }
        }
    }
}
