/*
 * Draws a comment itself on the canvas rather than through TextView's own layout: an optional
 * "reply <name> : " prefix, then the body text char by char with manual wrapping, then a trailing
 * time. setUserName and setTime store strings that onDraw reads, so they take effect on the next
 * draw, and only onDraw uses the three paints. Every baseline sits at (line + 1) × textSize ×
 * lineHeight, and after drawing the view sets its own height from the last line it reached.
 */
package com.ixdenor.feedx.comment.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdenor.feedx.R
import com.ixdenor.infrastructure.device.ScreenSizeUtils

@Deprecated("use com.ixdenor.feedx.comment.widget.CommentContentTextView")
class LegacyCommentTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    private val textPaint = Paint()
    private val lineHeight = 1.5f

    private fun createPaint(textSize: Float, color: Int): Paint {
        return Paint().apply {
            this.textSize = textSize
            this.color = color
            this.isAntiAlias = true
        }
    }

    private val timePaint: Paint
    private val namePaint: Paint
    fun setTime(time: String) {
        this.time = time
    }

    fun setUserName(name: String) {
        userName = name
    }

    private var time: String? = null
    private var userName: String? = null
    /**
     * Resolved once at construction from the reply string resource, with a space appended so the
     * user name follows it.
     */
    val replyStr = context.getString(R.string.reply) + " "

    init {
        textPaint.textSize = ScreenSizeUtils.dp2px(15f).toFloat()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        // Time and name use the same colour resource; the time is drawn at 13 dp, the name at 15
        // dp like the body text.
        timePaint = createPaint(ScreenSizeUtils.dp2px(13f).toFloat(), ContextCompat.getColor(context, R.color.transparent_40p_white))
        namePaint = createPaint(ScreenSizeUtils.dp2px(15f).toFloat(), ContextCompat.getColor(context, R.color.transparent_40p_white))
    }

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth - paddingLeft - paddingRight
        val textSize = textPaint.textSize
        var line = 0
        var offsetX = 0
        if (!userName.isNullOrEmpty()) {
            val replyTextWidth = textPaint.measureText(replyStr).toInt()
            canvas?.drawText(
                replyStr,
                offsetX.toFloat(),
                (line + 1) * textSize * lineHeight,
                textPaint
            )
            offsetX += replyTextWidth
            val userNameWidth = namePaint.measureText(userName).toInt()
            canvas?.drawText(
                userName!!,
                offsetX.toFloat(),
                (line + 1) * textSize * lineHeight,
                namePaint
            )
            offsetX += userNameWidth
            val symbolWidth = textPaint.measureText(" : ").toInt()
            canvas?.drawText(
                " : ",
                offsetX.toFloat(),
                (line + 1) * textSize * lineHeight,
                textPaint
            )
            offsetX += symbolWidth
        }
        text.toString().also {
            // Draws char by char, wrapping when the next char no longer fits.
            it.toCharArray().also { chars ->
                chars.forEachIndexed { index, _ ->
                    val textWidth = textPaint.measureText(chars, index, 1).toInt()
                    // A newline draws nothing and moves to x 0 on the next line.
                    if (chars[index] == '\n'.code.toChar()) {
                        line++
                        offsetX = 0
                    } else {
                        // Wraps before drawing when the remaining space is smaller than this char:
                        // width 300, offsetX 290 and a char 15 px wide give 10 < 15, so it moves
                        // to the next line at x 0.
                        if (width - offsetX < textWidth) {
                            line++
                            offsetX = 0
                        }
                        canvas?.drawText(
                            chars,
                            index,
                            1,
                            offsetX.toFloat(),
                            (line + 1) * textSize * lineHeight,
                            textPaint
                        )
                        offsetX += textWidth
                    }
                }
            }
            "  $time".also { smallText ->
                val smallStrWidth = timePaint.measureText(smallText)
                // The time, with two leading spaces, stays on the last text line if it fits;
                // otherwise it goes on a new line at x 0 without the spaces.
                if (width - smallStrWidth < offsetX.toFloat()) {
                    line++
                    canvas?.drawText(
                        time!!,
                        0f,
                        (line + 1) * textSize * lineHeight,
                        timePaint
                    )

                } else {
                    canvas?.drawText(
                        smallText,
                        offsetX.toFloat(),
                        (line + 1) * textSize * lineHeight,
                        timePaint
                    )
                }
            }
            // Height covers the last baseline plus 10 px; with 3 lines and textSize 45 that is
            // 202.5 + 10, truncated to 212.
            height = ((line + 1) * textSize * lineHeight + 10).toInt()
        }
    }
}
