/*
 * Recomputes alpha on every drawable state change: disabled gives 0.3 whether pressed or not,
 * enabled and pressed gives 0.5, and otherwise the button is fully opaque.
 */
package com.ss.android.ugc.lv.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that dims while pressed or disabled.
 */
class AlphaButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (!isEnabled) 0.3f else if (isPressed) 0.5f else 1f
    }
}
