/*
 * Draws a translucent white fill over the whole view except a centred rectangle, then strokes a
 * border just inside that rectangle. Callers size the rectangle with setOffset, or with fitToView,
 * which derives the size from content dimensions. Either call clears inited, and the next onDraw
 * rebuilds both paths from the canvas size before drawing. XML attributes set the line colour and
 * width during init, and the paints are configured once right after.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libvideoedit.R

import kotlin.math.max
import kotlin.math.min

/**
 * 阴影水印
 */
class CenterMaskView(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    /**
     * Canvas size taken at the last path rebuild; it is the outer edge of the mask.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * 中间区域的宽度
     */
    private var offsetX = 0

    /**
     * 中间区域的高度
     */
    private var offsetY = 0
    /**
     * Holds the full-view rectangle plus the centred rectangle; the even-odd fill leaves the inner
     * one as a hole.
     */
    private var maskPath = Path()
    private var borderPath = Path()
    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineColor: Int = DEFAULT_LINE_COLOR.toInt()
    private var maskAlpha = DEFAULT_MASK_ALPHA
    private var lineWidth = DEFAULT_LINE_WIDTH

    /**
     * mask路径是否已构建
     */
    private var inited = true
    /**
     * Values are pixels compared directly with the canvas size; clearing inited makes the next
     * draw rebuild both paths.
     */
    fun setOffset(offsetX: Int, offsetY: Int) {
        inited = false
        this.offsetX = offsetX
        this.offsetY = offsetY
        invalidate()
    }

    /**
     * Scales width×height uniformly to fit the view less horizontal and vertical margins from
     * ScreenSizeUtils.dp2px(24f) and dp2px(112f). Example: a 1080×1920 view with margins of 72 and
     * 336 leaves 1008×1584; 1920×1080 content gives widthScale 0.525 and heightScale about 1.47,
     * so scale 0.525 and a 1008×567 hole.
     */
    fun fitToView(width: Int, height: Int): Triple<Float, Float, Float> {
        val widthScale: Float = (getWidth() - ScreenSizeUtils.dp2px(24f)) / width.toFloat()
        val heightScale: Float = (getHeight() - ScreenSizeUtils.dp2px(112f)) / height.toFloat()
        val scale = min(widthScale, heightScale)
        val realWidth: Float = scale * width
        val realHeight: Float = scale * height

        setOffset(realWidth.toInt(), realHeight.toInt())

        // The first element, realHeight / height, equals the chosen scale.
        return Triple(realHeight / height, realWidth, realHeight)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CenterMaskView)
        // Clamped into 0..255 whatever the XML supplies.
        maskAlpha = min(max(0, typedArray.getInt(R.styleable.CenterMaskView_civMaskAlpha, DEFAULT_MASK_ALPHA)), 255)
        lineColor = typedArray.getColor(R.styleable.CenterMaskView_civLineColor, DEFAULT_LINE_COLOR.toInt())
        lineWidth = typedArray.getDimension(R.styleable.CenterMaskView_civLineWidth, ScreenSizeUtils.px2dp(DEFAULT_LINE_WIDTH.toInt()))
        typedArray.recycle()
    }

    /**
     * Does nothing while inited is true; a null canvas keeps the previous screen size.
     */
    private fun buildPaths(canvas: Canvas?) {
        if (!inited) {
            if (canvas != null) {
                screenWidth = canvas.width
                screenHeight = canvas.height
            }
            // Widens the hole by half the line width, after passing it through dp2px.
            val maskWidth: Int = offsetX + ScreenSizeUtils.dp2px(lineWidth / 2f)
            val maskHeight: Int = offsetY + ScreenSizeUtils.dp2px(lineWidth / 2f)
            maskPath.reset()
            maskPath.moveTo(0f, 0f)
            maskPath.lineTo(0f, screenHeight.toFloat())
            maskPath.lineTo(screenWidth.toFloat(), screenHeight.toFloat())
            maskPath.lineTo(screenWidth.toFloat(), 0f)

            /* the centred area, cut out of the mask by the even-odd fill */
            val left: Float = ((screenWidth - maskWidth) shr 1).toFloat()
            // shr 1 halves the leftover space to centre the hole; screen 1080 and maskWidth 1009
            // give left 35 and right 1044.
            val top: Float = ((screenHeight - maskHeight) shr 1).toFloat()
            val right: Float = left + maskWidth
            val bottom: Float = top + maskHeight
            // The inner rectangle lies inside the outer one, so even-odd leaves it unfilled.
            maskPath.fillType = Path.FillType.EVEN_ODD
            maskPath.moveTo(left, top)
            maskPath.lineTo(right, top)
            maskPath.lineTo(right, bottom)
            maskPath.lineTo(left, bottom)
            maskPath.close()

            /* border of the centred area, inset by 3px */
            val left2: Float = (((screenWidth - maskWidth) shr 1).toFloat()) + 3f
            // Subtracting 6 after adding 3 insets every side by 3px, so the border lies inside the
            // hole.
            val right2 = left2 + maskWidth - 6f
            val top2: Float = (((screenHeight - maskHeight) shr 1).toFloat()) + 3f
            val bottom2 = top2 + maskHeight - 6f
            borderPath.reset()
            borderPath.fillType = Path.FillType.EVEN_ODD
            borderPath.moveTo(left2, top2)
            borderPath.lineTo(right2, top2)
            borderPath.lineTo(right2, bottom2)
            borderPath.lineTo(left2, bottom2)
            borderPath.close()
            // Later draws reuse these paths until setOffset runs again.
            inited = true
        }
    }

    /**
     * Runs once, from init, so lineColor and lineWidth must already hold their attribute values.
     */
    private fun initPaints() {
        maskPaint.color = Color.parseColor("#CCFFFFFF")
        maskPaint.style = Paint.Style.FILL
        borderPaint.color = lineColor
        borderPaint.strokeWidth = lineWidth
        borderPaint.style = Paint.Style.STROKE
    }

    /**
     * inited starts true, so before any setOffset nothing is rebuilt and the empty paths draw
     * nothing.
     */
    override fun onDraw(canvas: Canvas?) {
        buildPaths(canvas)
        if (inited && canvas != null) {
            /* draw the mask around the centred area */
            canvas.drawPath(maskPath, maskPaint)
            /* draw the border of the centred area */
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    companion object {
        private const val DEFAULT_LINE_WIDTH = 1f
        private const val DEFAULT_MASK_ALPHA = 45
        /**
         * Held as a Long because 0xff00ffff is beyond the Int range; toInt() yields the ARGB
         * colour int.
         */
        private const val DEFAULT_LINE_COLOR = 0xff00ffffL
    }

    /**
     * Declared after every property initializer, so the paints and defaults already exist when
     * this block runs.
     */
    init {
        // context must be non-null here; a null attrs, as from the one-argument
        // constructor, keeps the defaults.
        if (attrs != null) readAttributes(context!!, attrs)
        initPaints()
    }
}
