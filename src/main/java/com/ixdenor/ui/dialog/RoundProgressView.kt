/*
 * Draws a square circular progress indicator: a faint full ring, a brighter arc sweeping clockwise
 * from the top in proportion to progress, and a centred percentage label. Callers drive it through
 * setUpProgress or finish, which compute the sweep angle and invalidate. showFailed makes onDraw
 * show a centred failure image instead of the arc and label until the next progress update. The
 * ring geometry is computed once in init from the styled width, and onMeasure reports that same
 * size.
 */
package com.ixdenor.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixdenor.feedx.R
import com.ixdenor.infrastructure.device.ScreenSizeUtils

class RoundProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val defaultWidth = ScreenSizeUtils.dp2px(80f)
    private val defaultHeight = ScreenSizeUtils.dp2px(80f)
    private val strokeWidth = ScreenSizeUtils.dp2px(2f)

    /**
     * init copies the width into the height, so by default the view is square.
     */
    var mViewWidth = defaultWidth
    var mViewHeight = defaultHeight

    var mColorBg = 0
    var mColorProgress = 0

    var mPaintWidth = 0f
    var mRadius = 0f
    var mCenterX = 0f
    var mCenterY = 0f

    var mPaintProgressArc : Paint?= null
    var mPaintBg : Paint? = null
    var mTextPaint: Paint? = null

    var mOvalProgress : RectF?= null

    /**
     * Sweep of the progress arc in degrees, kept between 0 and 360 by setUpProgress.
     */
    var mProgressAngel = 0f
    var mViewRect: RectF? = null

    /**
     * Raw value last passed to setUpProgress. It is not clamped, so the label can read below 0% or
     * above 100% while the arc stays in range.
     */
    var progress: Int = 0
    var mFailedBitmap: Bitmap? = null
    var mProgressFailed: Boolean = false

    companion object {
        const val MAX_PROGRESS = 100
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView, defStyleAttr, 0)
        try {
            // If reading the attribute throws, the catch leaves both dimensions at the 80dp
            // default.
            mViewWidth = a.getDimensionPixelSize(R.styleable.RoundProgressView_ViewWidth, defaultWidth)
            mViewHeight = mViewWidth
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            a.recycle()
        }

        mColorBg = ContextCompat.getColor(context, R.color.transparent_20p_white)
        mColorProgress = ContextCompat.getColor(context, R.color.transparent_80p_white)

        mPaintWidth = strokeWidth.toFloat()
        // Subtracting the stroke width keeps the stroked ring inside the bounds, because half the
        // stroke lies outside the radius. For example, a 200 px view with a 6 px stroke gives
        // radius 97 and an oval from 3 to 197.
        mRadius = (mViewHeight - mPaintWidth) / 2
        mCenterX = mViewWidth / 2f
        mCenterY = mViewHeight / 2f

        mPaintProgressArc = Paint()
        mPaintProgressArc?.let {
            it.apply {
                color = mColorProgress
                style = Paint.Style.STROKE
                strokeWidth = mPaintWidth
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
            }
        }
        mPaintBg = Paint()
        mPaintBg?.let {
            it.apply {
                color = mColorBg
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeWidth = mPaintWidth
            }
        }

        mTextPaint = Paint()
        mTextPaint?.let {
            it.apply {
                textSize = ScreenSizeUtils.dp2px(12f).toFloat()
                color = ContextCompat.getColor(context, R.color.transparent_80p_white)
                isAntiAlias = true
                textAlign = Paint.Align.LEFT
            }
        }

        mOvalProgress = RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius)

        mProgressAngel = 0f

        mViewRect = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The full track ring is drawn in every state, behind either the arc or the failure image.
        canvas.drawArc(mOvalProgress, 270f, 360f, false, mPaintBg)

        if (!mProgressFailed) {
            // Angle 270 is the top of the oval, and a positive sweep runs clockwise.
            canvas.drawArc(mOvalProgress, 270f, mProgressAngel, false, mPaintProgressArc)

            val paint = mTextPaint

            val text = "$progress%"
            val bounds = Rect()
            paint?.getTextBounds(text, 0, text.length, bounds)
            // Text is left-aligned, so x is the centre minus half the text width, and y is the
            // centre plus half the text height. These divisions are integer.
            canvas.drawText(text, (measuredWidth / 2 - bounds.width() / 2).toFloat(),
                    (measuredHeight / 2 + bounds.height() / 2).toFloat(), mTextPaint)
        }
        if (mProgressFailed) {
            // The failure image is decoded on the first failed draw and reused until the view is
            // detached.
            if (mFailedBitmap == null) {
                mFailedBitmap = BitmapFactory.decodeResource(resources, R.drawable.feed_progress_img_fail)
            }
            mFailedBitmap?.let {
                val paint = Paint()
                paint.isAntiAlias = true

                val left = (mViewWidth - it.width) / 2f
                val top = (mViewHeight - it.height) / 2f
                canvas.drawBitmap(it, left, top, paint)
            }
        }
    }

    fun setUpProgress(progress: Int) {
        mProgressFailed = false
        this.progress = progress

        when {
            progress < 0 -> {
                mProgressAngel = 0f
                invalidate()
            }
            progress >= MAX_PROGRESS -> {
                mProgressAngel = 360f
                invalidate()
            }
            else -> {
                // progress * 360 is integer math before the float division. For example, 25 gives
                // 9000 / 100f = 90 degrees.
                mProgressAngel = progress * 360 / 100f
                invalidate()
            }
        }
    }

    fun finish() {
        // Shows a full ring and a 100% label.
        setUpProgress(MAX_PROGRESS)
    }

    fun showFailed() {
        // The stored progress and angle are untouched; onDraw simply stops drawing them while this
        // flag is set.
        mProgressFailed = true
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs and always reports mViewWidth and mViewHeight, so
        // layout params cannot resize this view.
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the reference lets the bitmap be collected. It is decoded again if a failure is
        // drawn after reattaching.
        mFailedBitmap = null
    }

}
