/*
 * A full-screen mask that hides the guide when the back key is released; drawing and touch
 * pass-through come from HeightLightMaskView. Key events reach only the focused view, so this mask
 * relies on setMaskSize in the parent class requesting focus. create builds an instance with
 * match-parent size and the shared mask id.
 */
package com.ixdenor.libguide.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.GuideManager
import com.ixdenor.libguide.R

class BackKeyMaskView : HeightLightMaskView {
    /**
     * Passes null attrs to the base two-argument constructor, which sets match-parent params and
     * the mask id but skips reading styled attributes.
     */
    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        fun create(context: Context): BackKeyMaskView {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val maskView = BackKeyMaskView(context)
            maskView.layoutParams = params
            // Same id the base constructors assign, so a lookup by heightLightMaskView finds
            // either mask type.
            maskView.id = R.id.heightLightMaskView
            return maskView
        }
    }

// 系统只会将按键事件分发给当前焦点所在的视图


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // 处理返回键的抬起事件
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Reacting only to ACTION_UP means one press hides the guide once, not on both down
            // and up.
            GuideManager.hideGuide(false, false)
            GuideLogger.d("GuideManager", "点击返回键")
            // 消费该事件，不再传递给其他子视图
            return true
        }
        // 对于其他事件，调用父类的方法进行默认处理
        return super.dispatchKeyEvent(event)
    }
}
