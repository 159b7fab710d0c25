/*
 * Declares what a style list row exposes: its container, root, title and anchor views, plus
 * setters for name, description, index and status.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

interface StyleChildView {
    fun getContainer(): RelativeLayout
    fun getView(): View
    fun getTitleView(): TextView
    fun getAnchorView(): View

    fun setName(name: String)
    fun setDesc(desc: String)
    fun setIndex(index: Int)

    fun updateStatus(status: Int)
}
