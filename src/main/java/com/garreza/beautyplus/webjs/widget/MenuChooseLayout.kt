/*
 * Builds its three rows in code at construction, in the fixed order gallery, camera, cancel, as
 * full-width TextViews stacked in a white vertical LinearLayout. Each row's click calls the
 * matching Listener method. The click lambdas read the listener field when the click happens, so
 * setListener may be called after construction, and a later call replaces the earlier listener.
 */
package com.garreza.beautyplus.webjs.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.beautyplus.R

/**
 * The file-chooser menu of the web page: pick from the gallery, take a photo, or cancel; each
 * choice goes to the page's Listener.
 */
class MenuChooseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onCancel()

        fun onGallery()

        fun onCamera()
    }

    /**
     * Until a listener is set, clicks on the rows do nothing.
     */
    private var listener: Listener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        addItem(R.string.shell_menu_gallery) { listener?.onGallery() }
        addItem(R.string.shell_menu_camera) { listener?.onCamera() }
        addItem(android.R.string.cancel) { listener?.onCancel() }
    }

    private fun addItem(textRes: Int, onClick: () -> Unit) {
        val item = TextView(context)
        item.gravity = Gravity.CENTER
        item.setTextColor(Color.DKGRAY)
        item.textSize = 16f
        // 14dp converted to pixels and truncated: at density 2.625 this is 36.75, so 36 px of
        // padding on every side.
        val pad = (14 * resources.displayMetrics.density).toInt()
        item.setPadding(pad, pad, pad, pad)
        item.setText(textRes)
        item.setOnClickListener { onClick() }
        addView(item, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
