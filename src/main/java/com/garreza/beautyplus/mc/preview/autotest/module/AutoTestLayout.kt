/*
 * Inflates a layout holding a progress text view into this linear layout and lets callers replace
 * its text, with a final call that also marks the view as finished.
 */
package com.garreza.beautyplus.mc.preview.autotest.module

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.beautyplus.R

class AutoTestLayout : LinearLayout {
    lateinit var tvProgress: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_test, this)
        tvProgress = findViewById(R.id.tv_progress)!!
    }

    fun setText(msg: String) {
        tvProgress.text = msg
    }

    fun end(msg: String) {
        tvProgress.text = msg
        // The content description changes only here, so anything that looks the view up by this
        // description finds it only after end is called.
        tvProgress.contentDescription = "effectAutotestEnd"
    }
}
