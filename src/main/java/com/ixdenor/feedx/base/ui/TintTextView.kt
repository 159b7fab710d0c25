/*
 * A TextView whose alpha shows its state, picking a normal, pressed or disabled value, and which
 * can tint its compound drawables one colour. The three alpha values are clamped to 0..1 and are
 * applied whenever setPressed or setEnabled runs. XML attributes can set the tint and the three
 * alphas in init.
 */
package com.ixdenor.feedx.base.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ixdenor.feedx.R

class TintTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    /**
     * White means no tint: setDrawableTintColor skips the filter for it.
     */
    @ColorInt
    private var drawableTintColor = Color.WHITE
    /**
     * Values outside 0..1 are clamped before they are stored, so 1.5 becomes 1.
     */
    var normalAlpha: Float = 1f
        set(value) {
            if (field == value) return
            field = value.checkBounds()
        }
    var pressedAlpha: Float = 0.7f
        set(value) {
            if (field == value) return
            field = value.checkBounds()
        }
    var disableAlpha: Float = 0.5f
        set(value) {
            if (field == value) return
            field = value.checkBounds()
        }

    /**
     * Disabled takes priority over pressed; with the defaults, an enabled view at rest gets 1, an
     * enabled pressed view gets 0.7, and a disabled view gets 0.5.
     */
    override fun setPressed(pressed: Boolean) {
        alpha = if (isEnabled) {
            if (pressed) {
                pressedAlpha
            } else {
                normalAlpha
            }
        } else {
            disableAlpha
        }
        super.setPressed(pressed)
    }

    /**
     * The new alpha is set before super runs, so a disabled view gets 0.5 at once with the default
     * values.
     */
    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) {
            normalAlpha
        } else {
            disableAlpha
        }
        super.setEnabled(enabled)
    }

    /**
     * Only drawables attached at call time are filtered; mutate keeps the filter from changing
     * other users of the same drawable.
     */
    fun setDrawableTintColor(@ColorInt color: Int) {
        drawableTintColor = color
        if (drawableTintColor == Color.WHITE) return
        compoundDrawables.forEach {
            it?.mutate()?.setColorFilter(drawableTintColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Clears the other three compound drawable slots and places the drawable in the top slot.
     */
    fun setDrawableTop(resId: Int) {
        setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(resId), null, null)
    }

    init {
        if (attrs != null) {
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.TintTextView)
            // The TextView constructor has already loaded XML compound drawables, so the tint
            // applies to them.
            setDrawableTintColor(attrsArray.getColor(R.styleable.TintTextView_drawableTintColor, Color.WHITE))

            // Assigning through the setters clamps the XML values.
            this.normalAlpha = attrsArray.getFloat(R.styleable.TintTextView_normalAlpha, 1f)
            this.pressedAlpha = attrsArray.getFloat(R.styleable.TintTextView_pressedAlpha, 0.7f)
            this.disableAlpha = attrsArray.getFloat(R.styleable.TintTextView_disableAlpha, 0.5f)

            attrsArray.recycle()
        }
    }

    /**
     * Clamps to 0..1, for example -0.2 becomes 0 and 1.3 becomes 1.
     */
    private fun Float.checkBounds() = when {
        this < 0 -> 0f
        this > 1 -> 1f
        else -> this
    }
}
