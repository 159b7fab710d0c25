/*
 * Lets the user drag the layout's first child vertically, then either slides it off the bottom or
 * springs it back when the finger lifts, reporting progress to a listener. dispatchTouchEvent
 * records the down point and decides whether the gesture is mostly vertical. onInterceptTouchEvent
 * uses that decision to take the event stream away from the children, and onTouchEvent then moves
 * the child by each finger step. The drag state (isDragging, hasDragStarted, last touch point,
 * dragOffset) is shared across these calls and cleared on up or cancel. A caller-supplied lambda
 * can stop interception while the children need to scroll vertically.
 */
package com.ixdenor.gallery.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 下拉可关闭layout
 */
@SuppressLint("ClickableViewAccessibility")
class DragableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Listener set through onDragEventListener. onDragStart fires once per gesture before the
     * first move is applied, onDragProgress fires on each applied move, and onDragEnd fires after
     * the release animation with true when the child was slid out.
     */
    interface OnDragEventListener {
        fun getDragBounds(): Rect
        fun onDragStart()
        fun onDragProgress(fraction: Float)
        fun onDragEnd(shown: Boolean)
    }

    /**
     * 拖拽灵敏度
     */
    private val dragFactor = 1f

    /**
     * Minimum movement, in pixels, that the platform treats as a scroll; it is read once in init.
     */
    private var touchSlop = 0
    /**
     * Down position recorded in dispatchTouchEvent; it is not updated on move, so interception
     * distances are measured from the start of the gesture.
     */
    private var interceptLastX = 0f
    private var interceptLastY = 0f
    /**
     * True while the current gesture has moved past touchSlop more vertically than horizontally
     * and the children did not claim vertical scrolling.
     */
    private var isVerticalIntercepted: Boolean = false
    /**
     * Point of the last applied drag step; moves smaller than touchSlop accumulate until the
     * distance from this point exceeds it.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var dragEventListener: OnDragEventListener? = null
    /**
     * Child translationY at the last applied step; the release animation starts from this value.
     */
    private var dragOffset: Float = 0f
    private var initialTranslationX = 0f
    private var initialTranslationY = 0f
    private var initialScaleX = 0f
    private var initialScaleY = 0f
    /**
     * isDragging means the start point was captured; hasDragStarted means the slop was passed and
     * onDragStart was sent.
     */
    private var isDragging: Boolean = false
    private var hasDragStarted = false
    /**
     * Queried on every move during dispatch and interception; returning true keeps the gesture
     * with the children.
     */
    private var shouldChildrenScrollVertically: () -> Boolean = { false }

    var onDragEventListener: OnDragEventListener?
        get() = dragEventListener
        set(listener) {
            this.dragEventListener = listener
        }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Every non-null event is consumed here, except a DOWN when there is no child, which returns
     * false so the rest of that gesture is not delivered to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    return beginDrag(event)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (hasDragStarted) {
                        val anim = ValueAnimator.ofFloat(0f, 1f)
                        anim.duration = 230
                        // The threshold uses integer division of the height: with measuredHeight
                        // 1200, the child is dismissed when dragOffset exceeds 200. Upward drags
                        // give a negative offset and always spring back.
                        val dismiss = dragOffset > measuredHeight / 6
                        anim.addUpdateListener {
                            val fraction = it.animatedValue as Float
                            findChildView()?.apply {
                                // A dismiss moves the child from dragOffset to the full height
                                // (250 to 1200 over 230 ms); otherwise the child returns to zero.
                                translationY = if (dismiss) {
                                    dragOffset + (measuredHeight - dragOffset) * fraction
                                } else {
                                    dragOffset * (1 - fraction)
                                }
                            }
                        }

                        anim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                // Sets an opaque black background before notifying the listener.
                                setBackgroundColor(0xff000000.toInt())
                                onDragEventListener?.onDragEnd(dismiss)
                            }
                        })
                        anim.start()
                    }

                    // The flags are cleared at once, not when the animation ends, so a new gesture
                    // can start while the child is still animating.
                    isDragging = false
                    hasDragStarted = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // After interception, the first event this view sees is usually a MOVE rather
                    // than a DOWN, so the drag origin is captured here instead.
                    if (!isDragging) {
                        return beginDrag(event)
                    } else {
                        val dy = event.y - lastTouchY
                        // This local holds the distance moved since the last applied step and is
                        // compared against the field of the same name.
                        val touchSlop = distanceBetween(lastTouchX, lastTouchY, event.x, event.y)
                        if (this.touchSlop < touchSlop) {
                            if (!hasDragStarted) {
                                dragEventListener?.onDragStart()
                                hasDragStarted = true
                            }

                            // Only the vertical component moves the child; the last touch point is
                            // updated just after, so the next step is measured from here.
                            applyDragDelta(dy)
                            lastTouchX = event.x
                            lastTouchY = event.y
                        }
                    }
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Records the touch point and the child's starting transform. It returns false when there is
     * no child, and returns true without resetting anything if a drag is already under way.
     */
    private fun beginDrag(event: MotionEvent): Boolean {
        if (isDragging) {
            return true
        }

        lastTouchX = event.x
        lastTouchY = event.y
        return findChildView()?.let {
            initialTranslationX = it.translationX
            initialTranslationY = it.translationY
            initialScaleX = it.scaleX
            initialScaleY = it.scaleY
            isDragging = true
            true
        } ?: false
    }

    /**
     * Adds dy, scaled by dragFactor, to the child's translationY. Progress is reported as 1 minus
     * the displacement from the start divided by the child's height: a 1000 px child moved 250 px
     * gives 0.75. The value goes below zero past one full height.
     */
    private fun applyDragDelta(dy: Float) {
        findChildView()?.let {
            it.translationY = it.translationY + dragFactor * dy
            dragOffset = it.translationY

            onDragEventListener?.onDragProgress(1 - abs((it.translationY - initialTranslationY) / it.measuredHeight))
        }
    }

    fun setShouldChildrenVerticalScroll(block: () -> Boolean) {
        shouldChildrenScrollVertically = block
    }

    /**
     * When the children do not need vertical scrolling, a MOVE is taken once it is more than twice
     * touchSlop vertically from the down point, whatever the horizontal movement; otherwise the
     * flag set in dispatchTouchEvent decides.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            return if (!shouldChildrenScrollVertically() && it.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_MOVE) {
                abs(ev!!.y - interceptLastY) > this.touchSlop * 2
            } else {
                isVerticalIntercepted
            }
        }

        return false
    }

    /**
     * Runs before onInterceptTouchEvent for each event, so isVerticalIntercepted is current when
     * interception reads it. A second finger clears the flag.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(it.x - interceptLastX)
                    val dy = abs(it.y - interceptLastY)

                    // With a touchSlop of 8, a move of dx 3 and dy 12 from the down point sets the
                    // flag.
                    isVerticalIntercepted = abs(dy) > touchSlop
                            && dy > dx
                            && !shouldChildrenScrollVertically()
                }
                MotionEvent.ACTION_DOWN -> {
                    interceptLastX = it.x
                    interceptLastY = it.y
                    isVerticalIntercepted = false
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    isVerticalIntercepted = false
                }
            }
            return super.dispatchTouchEvent(ev)
        }

        return false
    }

    /**
     * Only the first child is dragged; any other children stay where they are.
     */
    private fun findChildView(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt((abs(x1 - x2).toDouble()).pow(2.0) + (abs(y1 - y2).toDouble()).pow(2.0))
    }
}
