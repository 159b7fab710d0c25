/*
 * Wraps another kit as a hidden variant: bind does nothing and shouldShow is always false. Alpha
 * and dark style are still passed to the wrapped kit, while the type is kept here and never
 * forwarded.
 */
package com.lemon.faceu.mainpage.ab

import android.app.Activity
import com.garreza.beautyplus.uimodule.view.EffectsButton

internal class DisabledHomeAbKit(private val kit: HomeAbKit) : HomeAbKit {

    /**
     * Starts at 0 whatever the wrapped kit's type is.
     */
    private var type: Int = 0;

    @Edition
    override fun getType() = type

    override fun setType(@Edition type: Int) {
        this.type = type
    }

    override fun bind(activity: Activity?, icon: EffectsButton, dismissPanels: () -> Unit) {}

    override fun shouldShow(activity: Activity?) = false

    override fun setVisibility(visibility: Int) {
        // 不处理可见性
    }

    override fun setAlpha(alpha: Float) {
        kit.setAlpha(alpha)
    }

    override fun setDarkStyle(dark: Boolean) {
        kit.setDarkStyle(dark)
    }
}
