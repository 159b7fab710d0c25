/*
 * Draws an animated record button and reports taps as record start or stop events. Touches move an
 * internal state through idle, start, running and stopping, and each change is stamped with
 * uptime. dispatchDraw advances the timed start-to-running and stopping-to-idle steps and redraws
 * every frame while not idle. On each frame, four size functions build a ring and a rounded square
 * from the state and the time since its change. Observers registered through observe() receive the
 * matching RecordState values.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.util.SingleLiveEvent
import com.garreza.beautyplus.libgame.util.dpToPx
import kotlin.math.sin

class GameRecordLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) : View(context, attributeSet, style) {
    /**
     * Sizes are pixels converted from dp. Min and base radius are both 40 dp, and ringSize (55 dp)
     * is the outer radius while recording, a 15 dp growth range.
     */
    private val maxSize = 110.dpToPx(context)
    private val ringSize = 55.dpToPx(context)
    private val minRadius = 40.dpToPx(context)
    private val baseRadius = 40.dpToPx(context)

    /**
     * With stateChangeTime at zero, the first frame finds the stopping time long past and switches
     * to idle.
     */
    private var state = STATUS_STOPPING

    //记录上一次点击的时间
    private var lastClickTime = 0L

    //记录最后一次状态改变的时间
    private var stateChangeTime = 0L


    //用来绘制待动画的矩形
    private val rect = RectF()

    private val borderPaint = Paint().apply {
        color = resources.getColor(R.color.diamond_color_record_border)
        isAntiAlias = true
        this.style = Paint.Style.STROKE
    }

    private val mPaint = Paint().apply {
        color = resources.getColor(R.color.diamond_color_record_center)
        isAntiAlias = true
        this.style = Paint.Style.STROKE
    }

    private val stateLiveData = SingleLiveEvent<RecordState>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any non-exact spec, such as wrap_content, becomes 110 dp; the result is always passed on
        // as EXACTLY.
        val getSize: (Int) -> Int = { measureSpec ->
            val mode = MeasureSpec.getMode(measureSpec)
            val size = MeasureSpec.getSize(measureSpec)
            if (mode != MeasureSpec.EXACTLY) {
                maxSize
            } else {
                size
            }
        }
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //在动画过程中，不响应事件
        if (isEnabled && SystemClock.uptimeMillis() - lastClickTime >= CLICK_INTERVAL_MS) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // Idle and stopping both count as not recording, so a tap starts recording; in any
                // other state it stops.
                if (state == STATUS_IDLE || state == STATUS_STOPPING) {
                    setState(STATUS_START)
                    stateLiveData.value = RecordState.RECORD_START
                } else {
                    setState(STATUS_STOPPING)
                    stateLiveData.value = RecordState.RECORD_STOP
                }
                lastClickTime = SystemClock.uptimeMillis()
                invalidate()
            }
            return true
        }
        return true
    }

    fun reset() {
        // Emits RECORD_IDLE before switching state and refreshes lastClickTime, so taps in the
        // next 300 ms are ignored.
        stateLiveData.value = RecordState.RECORD_IDLE
        setState(STATUS_IDLE)
        lastClickTime = SystemClock.uptimeMillis()
        invalidate()
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<RecordState>) {
        stateLiveData.observe(lifecycleOwner, observer)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (null != canvas) {
            val currentTime = SystemClock.uptimeMillis()
            // These checks run before drawing, so a frame drawn in start or stopping never sees
            // more than 300 ms elapsed, and the interpolation fractions stay within 0 to 1.
            if (state == STATUS_START && currentTime - stateChangeTime > CLICK_INTERVAL_MS) {
                setState(STATUS_RUNNING)
            }
            if (state == STATUS_STOPPING && currentTime - stateChangeTime > CLICK_INTERVAL_MS) {
                setState(STATUS_IDLE)
                invalidate()
            }
            drawButton(canvas)
            // Requesting another draw from inside dispatchDraw keeps the animation going frame by
            // frame until idle.
            if (state != STATUS_IDLE) {
                invalidate()
            }
        }
    }

    private fun drawButton(canvas: Canvas) {
        val innerRadius = getInnerRadius(this.state, this.stateChangeTime)
        val outerRadius = getOuterRadius(this.state, this.stateChangeTime)
        // The ring is one stroked circle: a stroke of width outer minus inner, centered on their
        // mean radius, covers exactly the band between them.
        val centerRadius = (innerRadius + outerRadius) / 2
        borderPaint.apply {
            strokeWidth = (outerRadius - innerRadius).toFloat()
            pathEffect = null
        }
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat(),
            centerRadius.toFloat(), borderPaint
        )
        val cornerRadius = getCornerRadius(this.state, this.stateChangeTime)
        val x = measuredWidth / 2
        val y = measuredHeight / 2
        val rectHalfSize = getRectHalfSize(this.state, this.stateChangeTime)
        mPaint.apply {
            style = Paint.Style.FILL
        }
        rect.apply {
            left = (x - rectHalfSize).toFloat()
            top = (y - rectHalfSize).toFloat()
            right = (x + rectHalfSize).toFloat()
            bottom = (y + rectHalfSize).toFloat()
        }
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), mPaint)
        mPaint.apply {
            style = Paint.Style.STROKE
        }
    }

    /**
     * Inner ring edge. Start grows it from 0 to 40 dp, and stopping shrinks it back. Running
     * pulses it as 40 dp plus (sin + 1) times 4.5 dp, so between 40 and 49 dp, with one sine cycle
     * every 1400 ms.
     */
    private fun getInnerRadius(state: Int, stateBeginTime: Long): Int {
        val currentTime = SystemClock.uptimeMillis()
        return when (state) {
            STATUS_IDLE ->
                (this.minRadius * 0.85f).toInt()
            STATUS_START ->
                ((this.baseRadius * (currentTime - stateBeginTime)) / CLICK_INTERVAL_MS).toInt()
            STATUS_RUNNING ->
                (this.baseRadius + (sin(
                    (currentTime - stateBeginTime) * Math.PI / PULSE_PERIOD_MS) + 1) * (this.ringSize - this.minRadius) * 0.3).toInt()
            STATUS_STOPPING ->
                (this.baseRadius * (1 - (currentTime - stateBeginTime) * 1.0f / CLICK_INTERVAL_MS)).toInt()
            else -> 0
        }
    }

    /**
     * The outer edge moves linearly between 40 and 55 dp. For example, 150 ms into start it is 40
     * dp plus 15 dp times 150/300, so 47.5 dp before truncation.
     */
    private fun getOuterRadius(state: Int, stateBeginTime: Long): Int {
        return when (state) {
            STATUS_IDLE -> this.minRadius
            STATUS_START ->
                this.minRadius + (((this.ringSize - this.minRadius) * (SystemClock.uptimeMillis() - stateBeginTime)) / CLICK_INTERVAL_MS).toInt()
            STATUS_RUNNING -> this.minRadius + (this.ringSize - this.minRadius)
            STATUS_STOPPING ->
                this.minRadius + ((this.ringSize - this.minRadius) *
                        (1 - (SystemClock.uptimeMillis() - stateBeginTime) * 1.0f / CLICK_INTERVAL_MS)).toInt()
            else -> 0
        }
    }

    /**
     * Half-width of the center square: 32 dp when idle, shrinking to 16 dp over start and growing
     * back over stopping.
     */
    private fun getRectHalfSize(state: Int, stateBeginTime: Long): Int {
        val currentTime = SystemClock.uptimeMillis()
        return when (state) {
            STATUS_IDLE -> (this.baseRadius * 0.8f).toInt()
            STATUS_START ->
                (this.baseRadius * 0.4f + this.baseRadius * 0.4f *
                        (1 - (currentTime - stateBeginTime) * 1.0f / CLICK_INTERVAL_MS)).toInt()
            STATUS_RUNNING -> (this.baseRadius * 0.4f).toInt()
            STATUS_STOPPING -> (this.baseRadius * 0.4f + this.baseRadius * 0.4f *
                    (currentTime - stateBeginTime) / CLICK_INTERVAL_MS).toInt()
            else -> 0
        }
    }

    /**
     * When idle the corner radius equals the half-size (32 dp), so the square draws as a circle.
     * While running it is a 32 dp square with 4 dp corners.
     */
    private fun getCornerRadius(state: Int, stateBeginTime: Long): Int {
        val currentTime = SystemClock.uptimeMillis()
        return when (state) {
            STATUS_IDLE -> (this.baseRadius * 0.8f).toInt()
            STATUS_START -> (this.baseRadius * 0.1f + this.baseRadius * 0.7f *
                    (1 - (currentTime - stateBeginTime) * 1.0f / CLICK_INTERVAL_MS)).toInt()
            STATUS_RUNNING -> (this.baseRadius * 0.1f).toInt()
            STATUS_STOPPING -> (this.baseRadius * 0.1f + this.baseRadius * 0.7f *
                    (currentTime - stateBeginTime) / CLICK_INTERVAL_MS).toInt()
            else -> 0
        }
    }

    /**
     * Every transition goes through here, so the size functions measure time from the latest
     * change.
     */
    private fun setState(state: Int) {
        this.state = state
        this.stateChangeTime = SystemClock.uptimeMillis()
    }

    companion object {
        private const val STATUS_IDLE = 1
        private const val STATUS_START = 2
        private const val STATUS_RUNNING = 3
        private const val STATUS_STOPPING = 4
        /**
         * Length of the start and stop animations, and the minimum gap between accepted taps.
         */
        private const val CLICK_INTERVAL_MS = 300
        private const val PULSE_PERIOD_MS = 700
        enum class RecordState {
            RECORD_IDLE, RECORD_START, RECORD_STOP
        }
    }
}
