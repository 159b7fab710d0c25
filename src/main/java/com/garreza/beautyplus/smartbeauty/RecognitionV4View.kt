/*
 * Draws a face-scan overlay. It paints a shader bitmap inside a face rectangle, fills the rest of
 * the view with a background colour, and draws an outline bitmap, four short white guide lines,
 * pink copies of those lines, and a centred tip text. All geometry comes from fractions of the
 * view's size. It is computed lazily on the first draw, after which the DrawFinishListener is
 * notified. Callers then change only state: setIsRecognizing swaps the outline,
 * updateTransformedLines moves the pink lines, and setTipString changes the text. Each of these
 * schedules a redraw.
 */
package com.garreza.beautyplus.smartbeauty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.garreza.beautyplus.R
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lm.components.utils.BitmapUtils

class RecognitionV4View : View {
    private var tipString: String = ""
    private val bitmapPaint = Paint()
    private val highlightPaint = Paint()
    private val linePaint = Paint()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Area that receives the shader and outline bitmaps. Its left stays 0 until computeLayout
     * runs, and onDraw reads that 0 as "not laid out yet".
     */
    private val faceRect: Rect = Rect()
    private val recognitionRect: Rect = Rect()

    /**
     * Returns the live Rect, not a copy. It holds all zeros until the first draw has computed the
     * layout.
     */
    fun getRecognitionRect() : Rect {
        return recognitionRect
    }

    /**
     * Set by updateTransformedLines and read by onDraw to decide whether the highlighted lines are
     * drawn.
     */
    private var hasFaceRect = false
    private var bgColor = 0

    private lateinit var shaderBitmap : Bitmap
    private lateinit var normalOutlineBitmap : Bitmap
    private lateinit var scanSuccessOutlineBitmap : Bitmap
    /**
     * Points at one of the two outline bitmaps, as chosen by setIsRecognizing.
     */
    private lateinit var currentOutlineBitmap : Bitmap

    /**
     * Full-size source rect of the shader bitmap. onDraw also uses it as the source rect for the
     * outline bitmaps.
     */
    private lateinit var bitmapRect : Rect

    /**
     * Four segments stored as x0, y0, x1, y1, in this order: above, left of, right of and below
     * faceRect.
     */
    private var guideLines = FloatArray(16)
    /**
     * Highlight copy of guideLines, with the per-segment shifts applied by updateTransformedLines.
     */
    private var transformedGuideLines = FloatArray(16)

    private var textX = 0f
    private var textY = 0f

    private var drawFinishListener : DrawFinishListener? = null

    fun setDrawFinishLsn(drawFinishLsn: DrawFinishListener) {
        drawFinishListener = drawFinishLsn
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet, id: Int) : super(context, attr, id) {
        initView()
    }
    fun stop() {
        visibility = View.GONE
    }
    fun show() {
        visibility = View.VISIBLE
        invalidate()
    }

    /**
     * After this, onDraw skips the bitmap pass but still draws the lines and text.
     * currentOutlineBitmap refers to one of these same instances.
     */
    fun recycleBitmaps() {
       shaderBitmap.recycle()
       normalOutlineBitmap.recycle()
       scanSuccessOutlineBitmap.recycle()
    }

    /**
     * Moves each segment along one axis by one field of rect. The top segment's x moves by left,
     * the left segment's y by bottom, the right segment's y by top, and the bottom segment's x by
     * right. For example, guideLines[0] = 495 and rect.left = 10 give 505. Shifts always start
     * from guideLines, so they never add up across calls. A null rect only hides the highlight and
     * keeps the old values.
     */
    fun updateTransformedLines(rect: RectF?) {
        hasFaceRect = rect != null
        if (rect != null) {
            transformedGuideLines[0] = guideLines[0] + rect.left
            transformedGuideLines[1] = guideLines[1]
            
            transformedGuideLines[2] = guideLines[2] + rect.left
            transformedGuideLines[3] = guideLines[3]

            transformedGuideLines[4] = guideLines[4]
            
            transformedGuideLines[5] = guideLines[5] + rect.bottom
            transformedGuideLines[6] = guideLines[6]

            transformedGuideLines[7] = guideLines[7] + rect.bottom
            transformedGuideLines[8] = guideLines[8]

            transformedGuideLines[9] = guideLines[9] + rect.top
            transformedGuideLines[10] = guideLines[10]
            
            transformedGuideLines[11] = guideLines[11] + rect.top
            transformedGuideLines[12] = guideLines[12] + rect.right

            transformedGuideLines[13] = guideLines[13]
            transformedGuideLines[14] = guideLines[14]  + rect.right

            transformedGuideLines[15] = guideLines[15]
        }
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate()
    }

    fun setIsRecognizing(isRecognizing: Boolean) {
        // True selects the tinted copy made in initView.
        currentOutlineBitmap = if (isRecognizing) {
            scanSuccessOutlineBitmap
        } else normalOutlineBitmap
        postInvalidate()
    }

    fun setTipString(resId : Int) {
        // -1 stands for no tip: it stores an empty string, so drawText shows nothing.
        tipString = if (resId == -1) {
            ""
        } else {
            context.resources.getString(resId)
        }
        postInvalidate()
    }

    private fun initView() {
        bgColor = ContextCompat.getColor(context, R.color.white_eighty_percent)
        shaderBitmap = BitmapUtils.getBitmap(R.drawable.smart_beauty_face_detect_scan_shader)
        normalOutlineBitmap = BitmapUtils.getBitmap(R.drawable.smart_beauty_scan_face_outline)
        // A mutable copy is required so the Canvas below can draw into it.
        scanSuccessOutlineBitmap = normalOutlineBitmap.copy(normalOutlineBitmap.config, true)
        currentOutlineBitmap = normalOutlineBitmap
        val canvas = Canvas(scanSuccessOutlineBitmap)
        // SRC_IN keeps the outline's alpha and replaces its colour, so only the outline shape
        // takes the tint.
        canvas.drawColor(Color.parseColor("#ACF7EA"), PorterDuff.Mode.SRC_IN)

        val shaderWidth = shaderBitmap.width
        val shaderHeight = shaderBitmap.height
        bitmapRect = Rect(0, 0, shaderWidth, shaderHeight)
        bitmapPaint.style = Paint.Style.FILL
        bitmapPaint.isAntiAlias = true

        highlightPaint.isAntiAlias = true
        highlightPaint.color = ContextCompat.getColor(context, R.color.color_ff88ab)
        highlightPaint.style = Paint.Style.STROKE
        highlightPaint.strokeJoin = Paint.Join.ROUND
        highlightPaint.strokeCap = Paint.Cap.ROUND

        linePaint.isAntiAlias = true
        linePaint.color = ContextCompat.getColor(context, R.color.white)
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND
        linePaint.strokeCap = Paint.Cap.ROUND

        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.textSize = CommonScreenUtils.dpToPx(15.0f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
    }

    /**
     * For a 1000 x 2000 view, faceRect becomes (165, 272, 832, 1536) and strokes are 6 px wide.
     */
    private fun computeLayout() {
        recognitionRect.left = (width * 0.085).toInt()
        recognitionRect.top = (height * 0.216).toInt()
        recognitionRect.right = (width * 0.915).toInt()
        recognitionRect.bottom = (height * 0.868).toInt()

        faceRect.left = (width * 0.165).toInt()
        faceRect.top = (height * 0.136).toInt()
        faceRect.right = (width * 0.832).toInt()
        faceRect.bottom = (height * 0.768).toInt()


        val strokeWidth = (width * 0.006).toFloat()
        highlightPaint.strokeWidth = strokeWidth
        linePaint.strokeWidth = strokeWidth
        val longLine = (height * 0.03).toFloat()
        val shortLine = (width * 0.053).toFloat()
        val shortLineOffset = (height * 0.031).toFloat()
        val longLineOffset = (width * 0.04).toFloat()
        // Half the stroke width is subtracted so each line is centred on its coordinate.
        val strokeWidthOffset = strokeWidth / 2


        // In the 1000 x 2000 case, centerX is 498, so the top segment sits at x 495. It runs from
        // y 150 (272 - 62 - 60) to y 212 (150 + 62).
        guideLines[0] = faceRect.centerX() - strokeWidthOffset
        guideLines[1] = faceRect.top - shortLineOffset - longLine
        guideLines[2] = guideLines[0]
        guideLines[3] = guideLines[1] + shortLineOffset

        guideLines[4] = faceRect.left - longLineOffset - shortLine
        guideLines[5] = faceRect.centerY() - strokeWidthOffset
        guideLines[6] = guideLines[4] + shortLine
        guideLines[7] = guideLines[5]

        guideLines[8] = faceRect.right + longLineOffset
        guideLines[9] = faceRect.centerY() - strokeWidthOffset
        guideLines[10] = guideLines[8] + shortLine
        guideLines[11] = guideLines[9]

        guideLines[12] = faceRect.centerX() - strokeWidthOffset
        guideLines[13] = faceRect.bottom + shortLineOffset
        guideLines[14] = guideLines[12]
        guideLines[15] = guideLines[13] + longLine

        // Makes the highlighted set match the plain set until updateTransformedLines shifts it.
        System.arraycopy(guideLines, 0, transformedGuideLines, 0, guideLines.size)



        val metric = textPaint.fontMetrics
        textX = faceRect.centerX().toFloat()
        // Subtracting half of top + bottom centres the glyphs vertically on 21.6% of the height,
        // the same line as recognitionRect.top.
        textY = (height * 0.216).toInt() - (metric.top + metric.bottom) / 2
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Layout uses the size at the first draw only. If width * 0.165 truncates to 0 (width
        // under 7 px), this block reruns and notifies on every draw.
        if (faceRect.left == 0) {
            computeLayout()
            drawFinishListener?.onDrawFinished()
        }

        // Guards against drawing a recycled bitmap, which Canvas rejects with an exception.
        if (!shaderBitmap.isRecycled && !currentOutlineBitmap.isRecycled) {
            canvas?.drawBitmap(shaderBitmap, bitmapRect, faceRect, bitmapPaint)
            // SRC_OUT paints bgColor only where the canvas is still transparent and clears it
            // where the shader is opaque. The face area therefore shows as a cut-out under the
            // outline drawn next.
            canvas?.drawColor(bgColor, android.graphics.PorterDuff.Mode.SRC_OUT)
            canvas?.drawBitmap(currentOutlineBitmap, bitmapRect, faceRect, bitmapPaint)
        }

        // The plain lines are always drawn in white. The highlighted set is drawn over them only
        // while a face rect is set.
        for (i in 0 until guideLines.size step 4) {
            canvas?.drawLine(guideLines[i], guideLines[i + 1], guideLines[i + 2], guideLines[i + 3], linePaint)
        }
        if (hasFaceRect) {
           for (i in 0 until transformedGuideLines.size step 4) {
               canvas?.drawLine(transformedGuideLines[i], transformedGuideLines[i + 1], transformedGuideLines[i + 2], transformedGuideLines[i + 3], highlightPaint)
           }
        }

        canvas?.drawText(tipString, textX, textY, textPaint)
    }

}
