/*
 * An ImageView that paints its drawable through a BitmapShader into a rounded rectangle,
 * optionally strokes a border around it, and can derive its height from its width through ratio.
 * onSizeChanged computes two rectangles: one for the border stroke and one, inset further, for the
 * image. Each rounded draw turns the drawable into a bitmap and builds a shader whose matrix
 * centre-crops the image, or stretches it under FIT_XY. With no border and no radius the plain
 * ImageView drawing is used instead. The border and radius setters invalidate, and the ratio
 * setter requests a new layout.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.ixdenor.libvideoedit.R

import kotlin.math.max
import kotlin.math.roundToInt

class CustomRoundAngleImageView : AppCompatImageView {
    /**
     * Centre line of the border stroke: inset half a border width from the padding edges, so the
     * whole stroke stays inside the view.
     */
    private lateinit var rectF: RectF
    /**
     * Keeps innerRadius equal to radius minus half the border; radius 20 and border 4 give 18.
     */
    var borderWidth = 0f
        set(value) {
            field = value
            innerRadius = radius - borderWidth / 2f
            invalidate()
        }
    /**
     * Image area, inset a full border width, so the stroke centred on rectF ends exactly at its
     * edge.
     */
    private lateinit var innerRectF: RectF
    var borderColor = 0
        set(value) {
            field = value
            invalidate()
        }
    var radius /* 圆角大小*/ = 0f
        set(value) {
            field = value
            innerRadius = radius - borderWidth / 2f
            invalidate()
        }
    private var innerRadius = 0f
    /**
     * Width divided by height; 0 turns the fixed aspect off. The measured height depends on it,
     * hence requestLayout.
     */
    var ratio = 0f
        set(value) {
            field = value
            requestLayout()
        }
    private var imagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderPaint: Paint
    /**
     * Reused on every draw; createShader resets or sets it each time.
     */
    private var shaderMatrix: Matrix?

    constructor(context: Context) : super(context) {
        // There is no property initializer, so every constructor must create borderPaint itself.
        borderPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        shaderMatrix = Matrix()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        borderPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        shaderMatrix = Matrix()
        val typedArray = context?.obtainStyledAttributes(
                attrs,
                R.styleable.CustomRoundAngleImageView
        )
        typedArray?.apply {
            borderWidth = getDimension(
                    R.styleable.CustomRoundAngleImageView_borderWidth,
                    0f
            )
            borderColor = getColor(
                    R.styleable.CustomRoundAngleImageView_borderColor,
                    Color.TRANSPARENT
            )
            radius = getDimension(
                    R.styleable.CustomRoundAngleImageView_radius,
                    0f
            )
            innerRadius = radius - borderWidth / 2
            ratio = getFloat(R.styleable.CustomRoundAngleImageView_ratio, 0f)
        }
        typedArray?.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        borderPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        shaderMatrix = Matrix()
        // Passing defStyleAttr lets theme style defaults fill in attributes that the XML omits.
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.CustomRoundAngleImageView,
                defStyleAttr,
                0
        )
        borderWidth = typedArray.getDimension(R.styleable.CustomRoundAngleImageView_borderWidth, 0f)
        borderColor = typedArray.getColor(R.styleable.CustomRoundAngleImageView_borderColor, Color.TRANSPARENT)
        radius = typedArray.getDimension(R.styleable.CustomRoundAngleImageView_radius, 0f)
        ratio = typedArray.getFloat(R.styleable.CustomRoundAngleImageView_ratio, 0f)
        typedArray.recycle()
    }

    /**
     * Takes the spec's width size whatever the mode and ignores the height spec; width 300 and
     * ratio 1.5 give height 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio != 0f) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val height = round(widthSize / ratio)
            setMeasuredDimension(widthSize, height)
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        // With no drawable nothing is painted, not even the border.
        drawable ?: return
        if (borderWidth == 0f && radius == 0f) {
            // Leaves scaleType handling to ImageView when no rounding or border is needed.
            super.onDraw(canvas)
        } else {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth
            // Rebuilt on every draw, so the drawable is converted again each time.
            imagePaint.shader = createShader(drawable)

            // The image fills innerRectF, and the border is then stroked over it along rectF.
            canvas.drawRoundRect(innerRectF, innerRadius, innerRadius, imagePaint)
            if (borderWidth > 0f) {
                canvas.drawRoundRect(rectF, radius, radius, borderPaint)
            }
        }
    }

    /**
     * The rectangles are computed only here and need borderWidth already set. A 200px-wide view
     * with no padding and border 4 gives rectF 2..198 and innerRectF 4..196.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF = RectF(
                borderWidth / 2 + paddingLeft,
                borderWidth / 2 + paddingTop,
                width - borderWidth / 2 - paddingRight,
                height - borderWidth / 2 - paddingBottom
        )
        innerRectF = RectF(
                borderWidth + paddingLeft,
                borderWidth + paddingTop,
                width - borderWidth - paddingRight,
                height - borderWidth - paddingBottom
        )
    }

    private fun round(value: Float): Int {
        return value.roundToInt()
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Other drawables are drawn into a new bitmap at
     * their intrinsic size, or 2×2 for colours and drawables without a size. RGB_565 is used only
     * for opaque drawables.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap: Bitmap
        val config = if (drawable.opacity != PixelFormat.OPAQUE) {
            Bitmap.Config.ARGB_8888
        } else {
            Bitmap.Config.RGB_565
        }
        bitmap = if (drawable is ColorDrawable) {
            Bitmap.createBitmap(2, 2, config)
        } else {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                Bitmap.createBitmap(2, 2, config)
            } else {
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config)
            }
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createShader(drawable: Drawable): BitmapShader {
        val bitmap = drawableToBitmap(drawable)
        val shader = BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        )
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // View size less both borders; padding is not subtracted.
        val drawableWidth = round(width - borderWidth * 2)
        val drawableHeight = round(height - borderWidth * 2)
        var matchViewSize = true
        if (bitmapWidth >= 0 && drawableWidth != bitmapWidth) {
            matchViewSize = false
        }
        if (bitmapHeight >= 0 && drawableHeight != bitmapHeight) {
            matchViewSize = false
        }
        // Float division, so a zero size gives Infinity instead of throwing, and the branch below
        // then ignores these scales.
        val scaleX = drawableWidth.toFloat() / bitmapWidth
        val scaleY = drawableHeight.toFloat() / bitmapHeight
        // The larger scale makes the bitmap cover the whole area, and the overflow is cropped.
        val scale = max(scaleX, scaleY)
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight)
            shaderMatrix?.reset()
        } else {
            // Puts back the bounds that drawableToBitmap changed.
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
            if (matchViewSize) {
                // An identity local matrix draws the bitmap unscaled, since it already matches the
                // target size.
                shaderMatrix?.reset()
            } else {
                var dx = 0f
                var dy = 0f
                if (ScaleType.FIT_XY === scaleType) {
                    shaderMatrix?.setScale(scaleX, scaleY)
                    shaderMatrix?.postTranslate(borderWidth, borderWidth)
                } else {
                    // Compares aspect ratios by cross-multiplying. Example: a 400×200 bitmap into
                    // 200×200 gives scale 1 and dx = (200 − 400)/2 = −100, which centres it
                    // horizontally.
                    if (bitmapWidth * drawableHeight > drawableWidth * bitmapHeight) {
                        dx = (drawableWidth - bitmapWidth * scale) * 0.5f
                    } else {
                        dy = (drawableHeight - bitmapHeight * scale) * 0.5f
                    }
                    shaderMatrix?.setScale(scale, scale)
                    // The added borderWidth lines the image up with innerRectF's top-left corner.
                    shaderMatrix?.postTranslate(
                            dx + borderWidth,
                            dy + borderWidth
                    )
                }
            }
        }
        shader.setLocalMatrix(shaderMatrix)
        return shader
    }
}
