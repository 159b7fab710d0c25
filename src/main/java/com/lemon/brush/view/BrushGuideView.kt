package com.lemon.brush.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lemon.brush.data.BrushGuideManager

/**
 * The brush guide card on the camera page: the first guide of the pack's brush.json (title,
 * subtitle and button text); the button closes it.
 */
class BrushGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val manager = BrushGuideManager()
    private var activity: Activity? = null
    private val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val buttonView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(subTitleView)
        addView(buttonView)
        buttonView.setOnClickListener { visibility = View.GONE }
        visibility = View.GONE
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /** Loads the guides from [resPath]; an empty path or missing file leaves none. */
    fun init(resPath: String) {
        manager.init(resPath)
    }

    fun showGuide() {
        val info = manager.guideInfos.firstOrNull()
        if (info == null || activity?.isFinishing != false) {
            visibility = View.GONE
            return
        }
        titleView.text = info.title
        subTitleView.text = info.subTitle
        buttonView.text = info.buttonText
        visibility = View.VISIBLE
    }
}
