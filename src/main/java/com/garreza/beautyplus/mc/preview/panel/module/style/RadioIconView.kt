/*
 * Shows a centered icon on a colored background and switches both between two preset pairs by one
 * integer: zero picks the first pair and any other value picks the second. The state starts at 1,
 * is applied once during construction, and is reapplied on every setRadio call.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.garreza.beautyplus.R

class RadioIconView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null,
    defaultStyleAttr: Int = 0
) : FrameLayout(context, attr, defaultStyleAttr) {
    private var radio = 1
    /**
     * Index 0 here and in backgroundColors serves radio 0, and index 1 serves every other value,
     * so the two arrays must stay aligned.
     */
    private val iconResIds = intArrayOf(R.drawable.ic_style_back_n, R.drawable.ic_style_back_n_w)
    private val backgroundColors = intArrayOf(Color.parseColor("#77000000"), Color.parseColor("#FFEDED"))

    private val icon by lazy {
        ImageView(context)
    }

    init {
        initView()
    }

    fun setRadio(radio: Int) {
        this.radio = radio
        updateState()
    }

    private fun updateState() {
        if (radio != 0) {
            setBackgroundColor(backgroundColors[1])
            icon.setImageResource(iconResIds[1])
        } else {
            setBackgroundColor(backgroundColors[0])
            icon.setImageResource(iconResIds[0])
        }
    }

    private fun initView() {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        icon.layoutParams = layoutParams
        updateState()
        addView(icon)
    }
}
