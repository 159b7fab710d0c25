/*
 * Draws a translucent black layer over its whole area with one rectangular hole, and can let
 * touches inside that hole fall through to views beneath. setMaskSize stores the hole and clears
 * inited. The next onDraw then rebuilds the path once through updatePath from the current width,
 * height and hole, and later draws reuse it. The paint alpha comes from maskAlpha, which a styled
 * attribute can override.
 */
package com.ixdenor.libguide.highlight

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

/**
 * mask
 */
open class HeightLightMaskView : View {

    /**
     * When true, touches inside heightLightRectF are not consumed; any other touch goes to
     * View.onTouchEvent.
     */
    var heightLightClickIn = false

    /**
     * False means the path is stale; updatePath rebuilds it on the next draw and sets this back to
     * true.
     */
    private var inited = false
    private var path = Path()

    protected var heightLightRectF = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Copied into the paint by initPaint and readStyledAttributes; the default 187 of 255 is about
     * 73% opaque.
     */
    var maskAlpha = DEFAULT_MASK_ALPHA // 可设置范围0-255

    companion object {
        const val TAG = "HeightLightMaskView"
        private const val DEFAULT_MASK_ALPHA = 187
    }

    constructor(context: Context?) : super(context, null) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        id = R.id.heightLightMaskView
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        id = R.id.heightLightMaskView
        initPaint()
        // Attributes are read only when present, otherwise the default alpha stays.
        attrs?.let { readStyledAttributes(context!!, it) }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        id = R.id.heightLightMaskView
        initPaint()
        // A null context or attrs throws here.
        readStyledAttributes(context!!, attrs!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 高亮区域允许点击时，不消费区域内的触摸事件，使其传递到下层视图
        if (heightLightRectF.contains(event?.x ?: 0f, event?.y ?: 0f) && heightLightClickIn) {
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * 设置当前遮罩的矩形区域
     */
    fun setMaskSize(rectF: RectF) {
        // Taking focus here is what lets BackKeyMaskView receive back-key events.
        setFocusableInTouchMode(true)
        setFocusable(true)
        requestFocus()
        // Marks the path stale so the next onDraw rebuilds it around the new hole.
        inited = false
        heightLightRectF.set(rectF)
        invalidate()
        GuideLogger.d(TAG, "$heightLightRectF")
    }

    /**
     * Built inside onDraw rather than in setMaskSize because width and height are only known once
     * the view is laid out.
     */
    private fun updatePath() {
        if (!inited) {
            //这里将Path清空
            path.apply {
                reset()
                // 外层矩形（全屏 填充）
                moveTo(0f, 0f)
                lineTo(0f, height.toFloat())
                lineTo(width.toFloat(), height.toFloat())
                lineTo(width.toFloat(), 0f)
                // 以下为内层矩形（设置镂空区域）
                fillType = Path.FillType.EVEN_ODD
                moveTo(heightLightRectF.left, heightLightRectF.top)
                lineTo(heightLightRectF.left, heightLightRectF.bottom)
                lineTo(heightLightRectF.right, heightLightRectF.bottom)
                lineTo(heightLightRectF.right, heightLightRectF.top)
                close()
            }
            inited = true
        }
    }


    private fun initPaint() {
        paint.apply {
            color = Color.BLACK
            style = Paint.Style.FILL
            // 可设置范围0-255,越大越不透明
            alpha = maskAlpha
        }
    }

    override fun onDraw(canvas: Canvas) {
        updatePath()
        canvas?.drawPath(path, paint)
    }

    private fun readStyledAttributes(context: Context, attrs: AttributeSet) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HeightLightMaskView)

        // 获取自定义属性 maskAlpha 的值，如果未设置则使用默认值
        maskAlpha = typedArray.getInt(
            R.styleable.HeightLightMaskView_civMaskAlpha,
            DEFAULT_MASK_ALPHA
        ).coerceAtMost(255).coerceAtLeast(0)
        // The value is clamped first, so 300 becomes 255 and -5 becomes 0; the paint is set again
        // because initPaint already ran with the default.
        paint.alpha = maskAlpha

        // Recycled once the value is read so the TypedArray can be reused.
        typedArray.recycle()
    }
}
