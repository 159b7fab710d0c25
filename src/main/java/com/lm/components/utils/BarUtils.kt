/*
 * Adjusts an Activity's or Window's status bar and measures the navigation bar, choosing framework
 * calls by API level. Lollipop and later get a status bar colour plus layout-behind flags, KitKat
 * gets only a translucent status flag, and older versions are left unchanged. The helpers live in
 * the companion object with @JvmStatic so Java callers can use them as static methods.
 * getNavigationBarHeight relies on the private hasNavigationBar, which combines a framework
 * resource, a system property override and a hardware-key check.
 */
package com.lm.components.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager

/**
 * 沉浸式状态栏工具类
 */
class BarUtils {

    companion object {

        /**
         * 设置状态栏透明
         *
         * @param activity
         */
        @JvmStatic
        fun setTransparentStatusBar(activity: Activity) {
            // Uses setStatusBarColor's defaults, so fitContent is true and the content view also
            // gets fitsSystemWindows false.
            setStatusBarColor(activity, Color.TRANSPARENT)
        }

        /**
         * 适配刘海屏
         *
         * @param activity
         * @param view
         */
        @JvmStatic
        fun enableNotchDisplay(activity: Activity?, view: View) {
            // 设置NotchScreen区域显示方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later this lets the window lay out into the display cutout on its
                // short edges; the attributes are assigned back so the window applies the change.
                val attributes = activity?.window?.attributes
                attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity?.window?.attributes = attributes
            }
            // 非刘海屏时全屏显示
            if (!(NotchScreenUtils.hasNotchInScreenInMiui(activity!!) ||
                NotchScreenUtils.hasNotchInScreenInVivo(activity) ||
                NotchScreenUtils.hasNotchInScreenInOnePlus(activity) ||
                NotchScreenUtils.hasNotchInScreenInOppo(activity) ||
                NotchScreenUtils.hasNotchInScreenInHW(activity) ||
                NotchScreenUtils.hasNotchInScreenInAndroidP(activity))
            ) {
                // Reached only when every notch check returns false, and the checks stop at the
                // first true; activity must be non-null, because the !! above throws otherwise.
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        /**
         * 设置状态栏颜色
         *
         * @param activity
         * @param color 状态栏颜色
         * @param fitContent 是否处理内容区域的 fitsSystemWindows
         */
        @JvmStatic
        fun setStatusBarColor(
            activity: Activity,
            color: Int = Color.TRANSPARENT,
            fitContent: Boolean = true
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 绘制系统栏背景，这样才能对状态栏进行修改
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The OR keeps the existing visibility flags while adding layout-fullscreen and
                // stable, so content is laid out under the status bar and its insets do not jump
                // when the bars show or hide.
                activity.window.decorView.systemUiVisibility =
                    activity.window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // 设置状态栏的颜色
                activity.window.statusBarColor = color
                // Passes the android.R.id.content view to FitsSystemWindowsUtils with false, so
                // the content is not padded away from the bar.
                if (fitContent) {
                    FitsSystemWindowsUtils.setFitsSystemWindows(
                        activity.findViewById(android.R.id.content), false
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KitKat has no statusBarColor, so the color argument is ignored here and the bar
                // only becomes translucent.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                if (fitContent) {
                    FitsSystemWindowsUtils.setFitsSystemWindows(
                        activity.findViewById(android.R.id.content), false
                    )
                }
            }
        }

        /**
         * 状态栏设置透明
         *
         * @param window
         */
        @JvmStatic
        fun makeWindowTransparent(window: Window) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 绘制系统栏背景，这样才能对状态栏进行修改
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT // 设置为透明
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        private fun hasNavigationBar(context: Context): Boolean {
            val resources = context.resources
            val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            // If the framework resource is missing (id 0), the starting assumption is no
            // navigation bar.
            var hasNav = if (id > 0) resources.getBoolean(id) else false
            // 系统属性 qemu.hw.mainkeys 可覆盖上面的配置
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val m =
                    systemPropertiesClass.getMethod(
                        "get",
                        *arrayOf<Class<*>>(
                            String::class.java
                        )
                    )
                // SystemProperties is reached through reflection; "1" forces no bar and "0" forces
                // a bar, while any other value or any exception keeps the resource result.
                val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
                if ("1" == navBarOverride) {
                    hasNav = false
                } else if ("0" == navBarOverride) {
                    hasNav = true
                }
            } catch (e: Exception) {
            }
            val hasKeys = hasPermanentMenuOrBackKey(context)
            // 有实体按键时视为没有导航栏
            return if (hasNav && hasKeys) {
                // Equivalent to hasNav && !hasKeys; for example, resource true, property "0" and a
                // back key present still yield false.
                false
            } else hasNav
        }

        private fun hasPermanentMenuOrBackKey(context: Context): Boolean {
            var hasMenuKey = false
            var hasBackKey = false
            try {
                hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
                hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            } catch (e: Exception) {
            }
            // Either key counts; if a lookup throws, the flags not yet set stay false, so an early
            // failure treats the device as having no hardware keys.
            return hasMenuKey or hasBackKey
        }

        /**
         * 获取虚拟按键的高度
         *
         * @param context
         * @return 虚拟按键的高度
         */
        @JvmStatic
        fun getNavigationBarHeight(context: Context?): Int {
            // Returns 0 for a null context, when hasNavigationBar is false, or when the
            // navigation_bar_height dimension is missing; otherwise it returns that dimension in
            // pixels.
            var result = 0
            if (context != null) {
                if (hasNavigationBar(context)) {
                    val resources = context.resources
                    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    //获取NavigationBar的高度
                    if (id > 0) {
                        result = resources.getDimensionPixelSize(id)
                    }
                }
            }
            return result
        }
    }
}
