/*
 * Draws the face-scan frame and a tip line under it. setScanState and setTipMode store the colour
 * state and tip text and post a redraw, which onDraw paints. The draw listener fires once the
 * rectangle is set, so getRecognitionRect is meaningful only after it. startScan undoes
 * startDestroyAnimation's fade by resetting alpha to 1 and showing the view.
 */
package com.garreza.beautyplus.smartbeauty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.garreza.beautyplus.R
import com.lemon.faceu.common.utils.CommonScreenUtils

/**
 * Face-scan overlay of the V3 guide: the scan frame, coloured by the scan state, with the tip of
 * the current FaceScanMode under it. The frame is a fraction of the view's size, computed on the
 * first draw; the destroy animation fades the view out and then tells its listener.
 */
class RecognitionV3View : View {
    /**
     * Plain per-instance values compared in onDraw; any other number draws white, like normal.
     */
    val STATE_SCAN_NORMAL = 0
    val STATE_SCAN_ERROR = 1
    val STATE_SCAN_RIGHT = 2

    private val recognitionRect = Rect()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scanState = STATE_SCAN_NORMAL
    private var tipString = ""
    private var drawFinishListener: DrawFinishListener? = null
    private var destroyFinishListener: ScanListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet, id: Int) : super(context, attr, id) {
        initView()
    }

    private fun initView() {
        framePaint.style = Paint.Style.STROKE
        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.textSize = CommonScreenUtils.dpToPx(15.0f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    fun setDrawFinishLsn(drawFinishLsn: DrawFinishListener) {
        drawFinishListener = drawFinishLsn
    }

    fun setDestroyFinishLsn(destroyFinishLsn: ScanListener) {
        destroyFinishListener = destroyFinishLsn
    }

    /**
     * The field itself; zeros until the first draw.
     */
    fun getRecognitionRect(): Rect = recognitionRect

    /**
     * May be called from the recorder's callback thread.
     */
    fun setScanState(state: Int) {
        scanState = state
        postInvalidate()
    }

    fun setTipMode(mode: FaceScanMode) {
        val resId = when (mode) {
            // -1 marks no tip; it becomes an empty string, so onDraw draws nothing visible.
            FaceScanMode.MODE_NO_TIP -> -1
            FaceScanMode.MODE_TIP_NO_FACE -> R.string.tip_no_face
            FaceScanMode.MODE_TIP_MOVE_FACE -> R.string.tip_move_face
            FaceScanMode.MODE_ADJUST_FACE -> R.string.tip_adjust_face
            FaceScanMode.MODE_KEEP_STABLE -> R.string.tip_keep_stable
            FaceScanMode.MODE_CLOSE_CAMERA -> R.string.tip_close_camera
            FaceScanMode.MODE_ONE_MORE_PERSON -> R.string.tip_one_more_people
            FaceScanMode.MODE_SCAN_SUCCESS -> R.string.smart_beauty_scan_done
        }
        tipString = if (resId == -1) "" else context.getString(resId)
        postInvalidate()
    }

    fun startScan() {
        scanState = STATE_SCAN_NORMAL
        // Alpha is reset because an earlier destroy animation leaves it at 0.
        alpha = 1f
        visibility = View.VISIBLE
        invalidate()
    }

    fun stop() {
        visibility = View.GONE
    }

    fun startDestroyAnimation() {
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 500L
        // Each frame writes the animated value straight into the view's alpha.
        animator.addUpdateListener { alpha = it.animatedValue as Float }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Hides the view before the listener runs, so the listener finds it already gone.
                stop()
                destroyFinishListener?.onDestroyFinish()
            }
        })
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A left of 0 means not yet computed; a view narrower than 12 px also gives left 0, so it
        // is recomputed and the listener told on every draw.
        if (recognitionRect.left == 0) {
            // Example: a 1080×1920 view gives left 91, top 414, right 988 and bottom 1666, with a
            // stroke of about 6.5 px.
            recognitionRect.set((width * 0.085).toInt(), (height * 0.216).toInt(),
                (width * 0.915).toInt(), (height * 0.868).toInt())
            framePaint.strokeWidth = (width * 0.006).toFloat()
            drawFinishListener?.onDrawFinished()
        }
        // Chosen on each draw, so a state change needs only a redraw.
        framePaint.color = when (scanState) {
            STATE_SCAN_ERROR -> ContextCompat.getColor(context, R.color.color_ff88ab)
            STATE_SCAN_RIGHT -> Color.parseColor("#ACF7EA")
            else -> ContextCompat.getColor(context, R.color.white)
        }
        canvas.drawRect(recognitionRect, framePaint)
        // Centred under the frame, with its baseline two text sizes below the bottom edge; if the
        // text size comes to 45 px, that is 90 px below.
        canvas.drawText(tipString, recognitionRect.exactCenterX(), recognitionRect.bottom + textPaint.textSize * 2, textPaint)
    }
}
