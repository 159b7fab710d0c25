/*
 * Forces the layout to a square whose side comes from the screen width, ignoring the parent's
 * measure specs.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garreza.beautyplus.libgame.util.dpToPxApp
import com.garreza.beautyplus.libgame.util.screenWidth

class SquareFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    //重写onMeasure方法，让宽高相等
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenWidth = context.screenWidth
        // Five squares plus six 16 dp gaps fill the screen width; for example, 1080 px with 16 dp
        // = 48 px gives (1080 − 288) / 5 = 158.
        val squareWidth = ((screenWidth - dpToPxApp(16) * 6) * 1f / 5).toInt()
        val squareWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(squareWidth, MeasureSpec.EXACTLY)
        super.onMeasure(squareWidthMeasureSpec, squareWidthMeasureSpec)
    }

}
