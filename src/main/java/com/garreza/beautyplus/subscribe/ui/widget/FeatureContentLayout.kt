/*
 * Fills a horizontal row from the VIP config's feature list each time loadData runs. Each feature
 * becomes a vertical column: an image over its name. Every column gets an equal share of the
 * width. The image size and text size are read when loadData runs, so set them first.
 */
package com.garreza.beautyplus.subscribe.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.beautyplus.subscribe.b.VipConfigManager
import com.lm.components.imageload.AppImageLoader

/**
 * The row of VIP features from the config: an image and a name for each; hidden when there are
 * none.
 */
class FeatureContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Applies only to images made by the next loadData; images already shown keep their size.
     */
    private var imageWidth = LayoutParams.WRAP_CONTENT
    private var imageHeight = LayoutParams.WRAP_CONTENT
    private var textSizeSp = 12f

    init {
        orientation = HORIZONTAL
    }

    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    fun setTextSize(sp: Float) {
        textSizeSp = sp
    }

    fun loadData() {
        // Clears the old columns first, so calling loadData again replaces the row and does not
        // add to it.
        removeAllViews()
        val features = VipConfigManager.getVipFeatureList()
        // A null or empty list hides the whole row.
        if (features.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        for (feature in features) {
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            val image = ImageView(context)
            item.addView(image, LayoutParams(imageWidth, imageHeight))
            // An empty URL leaves that image blank but still shows the name.
            if (feature.gif_url.isNotEmpty()) AppImageLoader.loader.load(image, feature.gif_url)
            item.addView(TextView(context).apply {
                text = feature.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                setTextColor(Color.parseColor("#FF333333"))
            })
            // Width 0 with weight 1 splits the row evenly; with four features, each column gets a
            // quarter.
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
