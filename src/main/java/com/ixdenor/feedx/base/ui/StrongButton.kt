/*
 * A FrameLayout that draws its own background and centres a non-interactive Button inside it to
 * show the label. The frame takes the touches, and its pressed and enabled states are copied onto
 * the inner button so the label colour follows them. Text, start drawable, text style, text colour
 * and background can come from XML attributes. If given, these attributes override the defaults
 * set at the start of init.
 */
package com.ixdenor.feedx.base.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import com.ixdenor.feedx.R

class StrongButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inner label view; it is not clickable or focusable, so clicks go to the frame.
     */
    private val button: Button



    /**
     * Stores the label and pushes it to the inner button only when it differs from the text
     * already shown.
     */
    var text: String = ""
        set(value) {
            field = value
            if (value != button.text) {
                button.text = value
            }
        }



    /**
     * Copies the frame's pressed state to the inner button so its pressed text colour applies.
     */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        button.isPressed = pressed
    }

    /**
     * Copies the frame's enabled state to the inner button so its disabled text colour applies.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }

    init {
        setBackgroundResource(R.drawable.bg_strong_btn)

        button = Button(context)
        button.background = null
        button.isClickable = false
        button.isFocusable = false
        button.setPadding(0,0,0,0)
        // ColorStateList uses the first entry that matches, so pressed is checked before disabled,
        // and the final 0 entry is the fallback colour for all other states.
        button.setTextColor(ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(0)
            ),
            intArrayOf(
                Color.parseColor("#B4FFFFFF"),
                context.resources.getColor(R.color.transparent_20p_white),
                Color.parseColor("#FFFFFF")
            )
        ))
        button.setTextSize(COMPLEX_UNIT_DIP, 14f)
        button.typeface = Typeface.DEFAULT_BOLD
        addView(button, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        // With no XML attributes, the defaults above are kept and the text stays empty.
        if (attrs != null) {
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.StrongButton)
            // The drawable goes in the left slot; when the attribute is absent this passes null
            // and no icon is shown.
            button.setCompoundDrawablesWithIntrinsicBounds(attrsArray.getDrawable(R.styleable.StrongButton_android_drawableStart), null, null, null)
            // Only NORMAL switches to the regular typeface; a missing attribute or any other style
            // keeps DEFAULT_BOLD.
            when (attrsArray.getInt(R.styleable.StrongButton_android_textStyle, Typeface.BOLD)) {
                Typeface.NORMAL -> {
                    button.typeface = Typeface.DEFAULT
                }
            }
            // Assigning through the property setter also updates the inner button.
            text = attrsArray.getString(R.styleable.StrongButton_android_text) ?: ""
            attrsArray.getColorStateList(R.styleable.StrongButton_android_textColor)?.let {
                button.setTextColor(it)
            }
            // Replaces the bg_strong_btn background set at the top of init.
            attrsArray.getDrawable(R.styleable.StrongButton_android_background)?.let {
                background = it
            }
            // The TypedArray must not be used after this call.
            attrsArray.recycle()
        }
    }
}
