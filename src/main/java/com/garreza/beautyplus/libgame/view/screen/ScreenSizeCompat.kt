/*
 * Sizes and places a preview view so the recorded output's aspect ratio fits the screen, keeping
 * the status bar, navigation bar and a 62 dp bottom strip clear where room allows. adaptToScreen
 * paints the window black, styles the bars, lays out once, then lays out again whenever
 * NavigationBarHeightWatcher reports a new navigation bar height. layoutAdaptView first picks a
 * vertical area: one of eight modes from computeMode on screens taller than 16:9, otherwise a full
 * or nav-bar-reduced height. It then fits the output into that area by width or by height and
 * writes margin layout params. Results live in this singleton's fields and LiveData, so the latest
 * layout overwrites earlier ones.
 */
package com.garreza.beautyplus.libgame.view.screen

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.util.dpToPx
import com.garreza.beautyplus.libgame.util.fullScreenHeight
import com.garreza.beautyplus.libgame.util.navigationBarHeight
import com.garreza.beautyplus.libgame.util.screenWidth
import com.garreza.beautyplus.libgame.util.statusBarHeight
import com.garreza.beautyplus.libgame.util.setTransparent
import com.garreza.beautyplus.libgame.util.setTranslucent
import com.ss.android.common.util.ToolUtils

object ScreenSizeCompat {

    // 坐标位置
    private const val POSITION_0 = 0
    /**
     * Mode numbers by which strips stay clear: 0 none, 1 status bar and bottom strip, 2 bottom
     * strip, 3 status bar; 4, 5, 6 and 7 are 1, 2, 3 and 0 plus the navigation bar.
     */
    private const val POSITION_1 = 1
    private const val POSITION_2 = 2
    private const val POSITION_3 = 3
    private const val POSITION_4 = 4
    private const val POSITION_5 = 5
    private const val POSITION_6 = 6
    private const val POSITION_7 = 7

    /**
     * Aspect ratios are compared as height/width against 16/9 (about 1.778); a difference under
     * 0.1 counts as 16:9.
     */
    private const val ASPECT_TOLERANCE = 0.1
    /**
     * Cross-multiplying avoids division, e.g. 2340 * 9 = 21060 > 1080 * 16 = 17280 marks a
     * 1080x2340 screen as taller than 16:9.
     */
    private const val ASPECT_HEIGHT = 16
    private const val ASPECT_WIDTH = 9
    private const val BAR_HEIGHT_DP = 62

    // 当前坐标
    private var currentMode = POSITION_0

    /**
     * Written only in computeLayoutMode, so it is refreshed only on screens taller than 16:9 and
     * otherwise keeps its previous value (0 at start).
     */
    var statusBarHeight = 0
        private set

    /**
     * computeSurfaceHeight sets it first, then layoutAdaptView overwrites it with the final view
     * height.
     */
    var surfaceHeight = 0
        private set

    /**
     * Capped at the screen width, since a height-fitted view may be wider and overflow both sides.
     */
    var surfaceWidth = 0
        private set

    // 当前底部栏的高度
    private var adaptHeight = 0

    /**
     * Assigned with .value, so updates must run on the main thread, as the layout listener does.
     */
    var hasNavigationBar : MutableLiveData<Boolean> = MutableLiveData()

    var hasStatusBar : MutableLiveData<Boolean> = MutableLiveData()

    var surfaceLeftMargin : MutableLiveData<Int> = MutableLiveData()

    /**
     * True for the modes that give the view a top margin equal to the status bar height; reads
     * currentMode from the last computeMode run.
     */
    val isStatusBarOverlay: Boolean
        get() = currentMode == POSITION_1 || currentMode == POSITION_3 ||
                currentMode == POSITION_4 || currentMode == POSITION_6

    /**
     * 适配全面屏和plus尺寸的手机
     */
    fun adaptToScreen(
        activity: Activity,
        adaptView: View,
        height: Int = activity.navigationBarHeight,
        adjustForAspect: Boolean = true
    ) {
        // 获取输出宽高
        val sizeF = GameSdkManager.instance.requireGameContext().recordSettings.outputSize
        // Bars are styled before the first layout, so the sizes read afterwards already reflect
        // that style.
        applyNavBarStyle(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.navigationBarColor = Color.BLACK
        }
        // Black shows around the view wherever it does not fill the screen; the bar height used
        // next falls back to the activity's reading when the passed value is 0 or below.
        activity.window.decorView.setBackgroundColor(Color.BLACK)
        // 初始化底部导航栏高度
        adaptHeight = if (height <= 0) activity.navigationBarHeight else height
        // 根据高度进行布局
        layoutAdaptView(
            adjustForAspect, adaptView, activity,
            sizeF.first, sizeF.second, adaptHeight
        )
        // 监听变化
        NavigationBarHeightWatcher(activity, adaptHeight).startHeightListening { height ->
            // 高度发生变化
            adaptHeight = height
            // Each reported height replaces adaptHeight and reruns the layout with the same output
            // size captured at the first call; every adaptToScreen call attaches another watcher.
            layoutAdaptView(
                adjustForAspect, adaptView, activity,
                sizeF.first, sizeF.second, adaptHeight
            )
        }
    }

    private fun applyNavBarStyle(activity: Activity) {
        if (ToolUtils.isFlyme()) activity.setTranslucent() else activity.setTransparent()
    }

    /**
     * Returns the chosen mode; its callers here ignore that value.
     */
    private fun layoutAdaptView(
        adjustForAspect: Boolean, adaptView: View, context: Context,
        outputWidth: Int, outputHeight: Int,
        navigationBarHeight: Int
    ): Int { // 有输出比例为0的可能
        var statusBarOverlay: Int
        // An output width or height of 0 would break the divisions below, so the view and all
        // published values are left as they were and mode 0 is returned.
        if (outputWidth != 0 && outputHeight != 0) {
            // 获取屏幕宽高
            val screenHeight = context.fullScreenHeight
            val screenWidth = context.screenWidth
            val statusBarHeight = context.statusBarHeight
            val surfaceViewBottom = dpToPx(62, context)
            // Existing params are reused and must be MarginLayoutParams, or the cast throws.
            val params = (if (adaptView.layoutParams == null) {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                adaptView.layoutParams
            }) as ViewGroup.MarginLayoutParams
            statusBarOverlay = POSITION_0
            var topMargin: Int
            var height: Int
            topMargin = 0
            // 屏幕长宽比大于16:9
            if (screenHeight * ASPECT_WIDTH > screenWidth * ASPECT_HEIGHT) {
                // Also refreshes statusBarHeight, currentMode and surfaceHeight as a side effect.
                statusBarOverlay = computeLayoutMode(context, navigationBarHeight)
                when (statusBarOverlay) {
                    POSITION_0 -> {
                        height = screenHeight
                        topMargin = 0
                    }
                    POSITION_1 -> {
                        height = screenHeight - statusBarHeight - surfaceViewBottom
                        topMargin = statusBarHeight
                    }
                    POSITION_2 -> {
                        height = screenHeight - surfaceViewBottom
                        topMargin = 0
                    }
                    POSITION_3 -> {
                        height = screenHeight - statusBarHeight
                        topMargin = statusBarHeight
                    }
                    POSITION_4 -> {
                        height = screenHeight - navigationBarHeight - statusBarHeight - surfaceViewBottom
                        topMargin = statusBarHeight
                    }
                    POSITION_5 -> {
                        height = screenHeight - navigationBarHeight - surfaceViewBottom
                        topMargin = 0
                    }
                    POSITION_6 -> {
                        height = screenHeight - navigationBarHeight - statusBarHeight
                        topMargin = statusBarHeight
                    }
                    POSITION_7 -> {
                        height = screenHeight - navigationBarHeight
                        topMargin = 0
                    }
                    else -> { height = screenHeight
                        topMargin = 0 }
                }
            } else {
                // 屏幕比例小于16:9
                if (adjustForAspect) {
                    // Inside this branch the first test fails only for an exact 16:9 screen. A
                    // 1080x1800 screen (1.667, off by 0.111) loses the navigation bar height,
                    // while 1080x1850 (1.713, off by 0.065) keeps its full height.
                    height = if (screenHeight * ASPECT_WIDTH < screenWidth * ASPECT_HEIGHT
                        && Math.abs(screenHeight.toDouble() / screenWidth.toDouble() - 16f / 9f) > ASPECT_TOLERANCE
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            screenHeight - navigationBarHeight
                        } else {
                            screenHeight - navigationBarHeight - statusBarHeight
                        }
                    } else {
                        screenHeight
                    }
                } else {
                    height = screenHeight
                }
                topMargin = 0
            }
            GameLogger.i("ScreenSizeCompat", "screenHeight:" + screenHeight + ",screenWidth:" + screenWidth
                    + ",statusHeight:" + statusBarHeight + ",navigationHeight:" + navigationBarHeight + ",targetHeight:" + height)

            // 输出高宽比小于16:9
            if (outputHeight * ASPECT_WIDTH < outputWidth * ASPECT_HEIGHT
                && !(Math.abs(outputHeight.toDouble() / outputWidth - ASPECT_HEIGHT * 1f / ASPECT_WIDTH) < ASPECT_TOLERANCE)) {
                // 根据宽度对齐
                params.width = screenWidth
                // Example: 1080x1440 output on a 1080 px wide screen gives a 1440 px height,
                // centred in the chosen area, with a negative top margin clamped to 0.
                params.height = outputHeight * screenWidth / outputWidth
                params.topMargin = topMargin + (height - params.height) / 2
                params.topMargin = if (params.topMargin >= 0) params.topMargin else 0
                params.leftMargin = 0
            } else {
                // 根据高度对齐
                params.height = height
                params.topMargin = topMargin
                // Example: 720x1280 output in a 2000 px area gives width 1125 and leftMargin (1080
                // - 1125) / 2 = -22, so the view overhangs both sides.
                params.width = outputWidth * height / outputHeight
                params.leftMargin = (screenWidth - params.width) / 2
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // marginStart mirrors leftMargin so the start margin agrees with the left one on
                // API 17+.
                params.marginStart = params.leftMargin
            }
            adaptView.layoutParams = params
            surfaceHeight = params.height

            surfaceWidth =  if (params.width <=  screenWidth) params.width else screenWidth

            // Runs only when the output size is nonzero, so the LiveData keeps its old values on a
            // skipped layout.
            updateLiveData(statusBarOverlay, params.leftMargin)
        } else {
            statusBarOverlay = POSITION_0
        }
        return statusBarOverlay
    }

    private fun computeLayoutMode(context: Context, navigationBarHeight: Int): Int {
        statusBarHeight = context.statusBarHeight
        // Must come before computeSurfaceHeight, which reads currentMode.
        currentMode = computeMode(context, navigationBarHeight)
        surfaceHeight = computeSurfaceHeight(context)
        return currentMode
    }

    /**
     * Rereads the navigation bar height from the context rather than using the watcher's value,
     * and leaves mode 0 at full screen height.
     */
    private fun computeSurfaceHeight(context: Context) : Int {
        val statusBarHeight = context.statusBarHeight
        val navigationBarHeight = context.navigationBarHeight
        val surfaceViewBottom = dpToPx(62, context)
        var result = context.fullScreenHeight
        when (currentMode) {
            POSITION_1 -> {
                result = result - statusBarHeight - surfaceViewBottom
            }
            POSITION_2 -> {
                result = result - surfaceViewBottom
            }
            POSITION_3 -> {
                result = result - statusBarHeight
            }
            POSITION_4 -> {
                result = result - navigationBarHeight - statusBarHeight - surfaceViewBottom
            }
            POSITION_5 -> {
                result = result - navigationBarHeight - surfaceViewBottom
            }
            POSITION_6 -> {
                result = result - navigationBarHeight - statusBarHeight
            }
            POSITION_7 -> {
                result = result - navigationBarHeight
            }
        }
        return result
    }

    /**
     * 判断布局的模式
     */
    private fun computeMode(context: Context, navigationBarHeight: Int): Int {
        // surfaceViewHeight is the height of a 16:9 preview at full screen width. The when blocks
        // below keep the first case that fits, so their order decides which strips are covered.
        var layoutMode = POSITION_7
        // 屏幕高度
        val screenHeight = context.fullScreenHeight
        val screenWidth = context.screenWidth
        //真实状态栏高度
        val statusBarHeight = context.statusBarHeight
        // 实际导航栏高度
        val navigationHeight = if (navigationBarHeight == -1) {
            context.navigationBarHeight
        } else {
            navigationBarHeight
        }
        // 底部操作栏高度
        val surfaceViewBottom = dpToPx(62, context)
        // 根据预览的宽高比获取其高度
        val surfaceViewHeight: Int = screenWidth * ASPECT_HEIGHT / ASPECT_WIDTH

        // 有导航栏
        if (navigationBarHeight != 0 && (navigationBarHeight != -1 || hasNavBar(context))) {
            when {
                // 导航栏以上的空间已放不下
                surfaceViewHeight >= screenHeight - navigationHeight
                -> {
                    // The preview does not fit above the navigation bar at all, so only that bar
                    // is kept clear.
                    layoutMode = POSITION_7
                }
                surfaceViewHeight <= screenHeight - navigationHeight - statusBarHeight -
                        surfaceViewBottom // 不压状态栏和底部操作栏
                -> {
                    // Example with a 1080x2340 screen, a 1920 px preview, a 126 px nav bar, a 72
                    // px status bar and a 170 px strip: 2340 - 126 - 72 - 170 = 1972 ≥ 1920, so
                    // every strip stays clear.
                    layoutMode = POSITION_4
                }
                // 压状态栏，保留底部操作栏
                surfaceViewHeight <= screenHeight - navigationHeight - surfaceViewBottom
                        && (surfaceViewHeight > screenHeight - navigationHeight - statusBarHeight
                        || statusBarHeight < surfaceViewBottom)
                -> {
                    // Reached only when not all strips fit. The bottom strip is kept if keeping
                    // only the status bar would not fit, or if the status bar is the shorter
                    // strip.
                    layoutMode = POSITION_5
                }
                // 保留状态栏，压底部操作栏
                surfaceViewHeight <= screenHeight - navigationHeight - statusBarHeight
                -> {
                    // The status bar is kept and the bottom strip is covered.
                    layoutMode = POSITION_6
                }
                // 撑满都不可以
                else
                -> {
                    // Neither strip fits alone beside the navigation bar.
                    layoutMode = POSITION_7
                }
            }
        } else {
            when {
                // 不压状态栏和底部操作栏
                surfaceViewHeight <= screenHeight - statusBarHeight - surfaceViewBottom
                -> {
                    // Same checks as the nav-bar branch with the navigation height taken as 0.
                    layoutMode = POSITION_1
                }
                // 压状态栏，保留底部操作栏
                surfaceViewHeight <= screenHeight - surfaceViewBottom
                        && (surfaceViewHeight > screenHeight - statusBarHeight
                        || statusBarHeight < surfaceViewBottom)
                -> {
                    layoutMode = POSITION_2
                }
                // 保留状态栏，压底部操作栏
                surfaceViewHeight <= screenHeight - statusBarHeight
                -> {
                    layoutMode = POSITION_3
                }
                // 撑满都不可以
                else
                -> {
                    // The preview is taller than the screen minus either strip, so it fills the
                    // full height.
                    layoutMode = POSITION_0
                }
            }
        }
        return layoutMode
    }

    /**
     * 更新生命数据
     */
    private fun updateLiveData(statusBarOverlay : Int, leftMargin : Int) {
        // hasNavigationBar is true for modes 1, 3, 4 and 6 (those with a status-bar top margin).
        // hasStatusBar is true for modes 1, 2, 4 and 5 (those keeping the 62 dp bottom strip).
        when (statusBarOverlay) {
            POSITION_0 -> {
                hasNavigationBar.value = false
                hasStatusBar.value = false
            }
            POSITION_1 -> {
                hasNavigationBar.value = true
                hasStatusBar.value = true
            }
            POSITION_2 -> {
                hasNavigationBar.value = false
                hasStatusBar.value = true
            }
            POSITION_3 -> {
                hasNavigationBar.value = true
                hasStatusBar.value = false
            }
            POSITION_4 -> {
                hasNavigationBar.value = true
                hasStatusBar.value = true
            }
            POSITION_5 -> {
                hasNavigationBar.value = false
                hasStatusBar.value = true
            }
            POSITION_6 -> {
                hasNavigationBar.value = true
                hasStatusBar.value = false
            }
            // 内部对齐
            else -> {
                hasNavigationBar.value = false
                hasStatusBar.value = false
            }
        }
        // May be negative when a height-fitted view is wider than the screen.
        surfaceLeftMargin.value = leftMargin
    }

    //判断导航栏是否存在
    private fun hasNavBar(context: Context): Boolean {
        // Any nonzero height, including a negative one, counts as present.
        return context.navigationBarHeight != 0
    }
}
