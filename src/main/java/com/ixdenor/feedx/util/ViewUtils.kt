/*
 * Layout helpers: a view's position relative to its root, scaling from a 375-wide design to the
 * real screen width, replacing size and margins, and a click listener that ignores taps arriving
 * too soon. The debounce keeps its state in two view tags, so each view tracks its own last click
 * time and interval.
 */
package com.ixdenor.feedx.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.device.ScreenSizeUtils

/**
 * Read once, when this file's top-level class is first loaded, so the scaling helpers never see a
 * later change in screen width.
 */
val SCREEN_WIDTH: Int = ScreenSizeUtils.getScreenWidth(ModuleCommon.application)

fun View.getLocationInRoot(): Pair<Int, Int> {
    val screenRootLocation = IntArray(2)
    rootView.getLocationOnScreen(screenRootLocation)

    val screenLocation = IntArray(2)
    getLocationOnScreen(screenLocation)

    val location = IntArray(2)
    // Screen coordinates minus the root's; for example, a root at (0, 72) and a view at (40, 200)
    // give (40, 128).
    location[0] = screenLocation[0] - screenRootLocation[0]
    location[1] = screenLocation[1] - screenRootLocation[1]
    return Pair(location[0], location[1])
}

// 按 375 基准宽度换算为屏幕像素
fun scaleIntToScreen(value: Int): Int = (SCREEN_WIDTH * value / 375.0f).toInt()

/**
 * Uses the same scale as scaleIntToScreen; on a 1080-pixel-wide screen, 12.5 gives 1080 × 12.5 /
 * 375 = 36, and any fraction is cut toward zero.
 */
fun scaleFloatToScreen(value: Float): Int = (SCREEN_WIDTH * value / 375.0f).toInt()

fun View.setLocation(
    width: Int,
    height: Int,
    marginStart: Int = 0,
    topMargin: Int = 0,
    marginEnd: Int = 0,
    bottomMargin: Int = 0,
) {
    layoutParams.width = width
    layoutParams.height = height

    // A fresh copy is assigned through the layoutParams setter, which requests a new layout.
    // Params that are not MarginLayoutParams are copied as plain ViewGroup.LayoutParams, and the
    // margin arguments are dropped.
    layoutParams =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            this.marginStart = marginStart
            this.topMargin = topMargin
            this.marginEnd = marginEnd
            this.bottomMargin = bottomMargin
        }?.let { params ->
            // 按原类型复制一份布局参数
            when (params) {
                is StaggeredGridLayoutManager.LayoutParams -> StaggeredGridLayoutManager.LayoutParams(params)
                is RecyclerView.LayoutParams -> RecyclerView.LayoutParams(params)
                is RelativeLayout.LayoutParams -> RelativeLayout.LayoutParams(params)
                is ConstraintLayout.LayoutParams -> ConstraintLayout.LayoutParams(params)
                is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(params)
                is Toolbar.LayoutParams -> Toolbar.LayoutParams(params)
                is LinearLayout.LayoutParams -> LinearLayout.LayoutParams(params)
                is CoordinatorLayout.LayoutParams -> CoordinatorLayout.LayoutParams(params)
                else -> ViewGroup.MarginLayoutParams(params)
            }
        } ?: ViewGroup.LayoutParams(layoutParams)
}

/**
 * 扩展函数：为 View 设置带防抖的点击监听器
 * @param debounceInterval 防抖间隔（毫秒），默认为 600ms
 * @param block 点击事件回调，此代码块将在防抖通过后被调用
 */
fun <T : View> T.clickWithTrigger(
    debounceInterval: Long = 600L,
    block: (T) -> Unit,
) {
    //设置防抖间隔时间
    setDebounceInterval(debounceInterval)

    // 设置 OnClickListener
    setOnClickListener {
        // Every click resets the last click time, whether it passes or not; with 600 ms, clicks at
        // 0, 400 and 800 ms fire only the first, because each gap is 400 ms.
        if (passesDebounce()) {
            // 如果通过防抖，执行原始的点击事件处理代码块
            block(it as T)
        }
    }
}

const val LAST_CLICK_TAG = 1123460103
const val DEBOUNCE_INTERVAL_TAG = 1123461123

private fun <T : View> T.getLastClickTime(): Long {
    // The -601 default lies more than the default 600 ms before time zero, so a first click always
    // passes.
    return if (this.getTag(LAST_CLICK_TAG) != null) this.getTag(LAST_CLICK_TAG) as Long else -601L
}

private fun <T : View> T.setLastClickTime(time: Long) {
    this.setTag(LAST_CLICK_TAG, time)
}

private fun <T : View> T.getDebounceInterval(): Long {
    return if (this.getTag(DEBOUNCE_INTERVAL_TAG) != null) this.getTag(DEBOUNCE_INTERVAL_TAG) as Long else 600L
}

private fun <T : View> T.setDebounceInterval(debounceInterval: Long) {
    this.setTag(DEBOUNCE_INTERVAL_TAG, debounceInterval)
}

private fun <T : View> T.passesDebounce(): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastClickTime = this.getLastClickTime()
    val debounceInterval = this.getDebounceInterval()

    // 检查是否超过了防抖间隔
    val passes = currentTime - lastClickTime >= debounceInterval
    // 无论是否通过，都记录本次点击时间
    this.setLastClickTime(currentTime)
    return passes
}
