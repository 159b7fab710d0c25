/*
 * Adjusts how an activity's status and navigation bars look: dark icons on a light bar, a
 * transparent or colored bar with content drawn beneath it, and padding that keeps a root view
 * below the bar. Light mode sets two vendor-specific dark-icon flags through reflection, each
 * silently skipped where the fields or methods are absent, and then the platform light flag.
 * Transparency branches on NotchScreenUtils.hasNotch: notched screens get a colored bar, others a
 * fullscreen translucent window. The size helpers read the system display metrics.
 */
package com.lm.components.utils

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtils {
    @TargetApi(Build.VERSION_CODES.M)
    fun setLightStatusBar(activity: Activity?) {
        setLightStatusBarWindow(activity?.window)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun setLightStatusBarWindow(window: Window?) {
        setMiuiDarkModeFlag(window, true)
        setFlymeDarkModeFlag(window, true)
        // @TargetApi only quiets lint, so this SDK check is what keeps the flag off older
        // versions; or-ing keeps the existing visibility bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
            window.decorView.apply {
                systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    private fun setMiuiDarkMode(activity: Activity?, darkmode: Boolean) {
        setMiuiDarkModeFlag(activity?.window, darkmode)
    }

    private fun setMiuiDarkModeFlag(window: Window?, darkmode: Boolean) {
        val clazz: Class<out Window>? = window?.javaClass
        // Reads a static flag from a vendor LayoutParams class and calls setExtraFlags(value,
        // mask) on the window with that flag as the mask, so only that bit changes. Any missing
        // class, field or method ends in the empty catch.
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz?.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
            extraFlagField?.invoke(window, if (darkmode) darkModeFlag else 0, darkModeFlag)
        } catch (_: Exception) {
        }
    }

    private fun setFlymeDarkMode(activity: Activity?, dark: Boolean) {
        setFlymeDarkModeFlag(activity?.window, dark)
    }

    private fun setFlymeDarkModeFlag(window: Window?, dark: Boolean) {
        try {
            val windowParams = window?.attributes
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            // With a null window, reading this instance field throws and the catch swallows it;
            // otherwise, with bit 0b0001, value 0b0100 becomes 0b0101 when dark and stays 0b0100
            // when cleared.
            var value = meizuFlags.getInt(windowParams)
            value = if (dark) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(windowParams, value)
            window?.attributes = windowParams
        } catch (_: Exception) {
        }
    }

    /**
     * @param titleColor 实际上就是状态栏的底色
     */
    fun setTransparentStatusBar(activity: Activity, titleColor: Int = Color.TRANSPARENT) {
        if (NotchScreenUtils.hasNotch(activity)) {
            setStatusBarColor(activity, titleColor)
        } else {
            setTranslucentWindow(activity.window)
        }
    }

    private fun setStatusBarColor(activity: Activity, statusBarColor: Int = Color.TRANSPARENT) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window: Window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.window.navigationBarColor = Color.BLACK
                activity.window.statusBarColor = statusBarColor
            }
            // Assigning these flags replaces the whole visibility, dropping any light-status-bar
            // bit set earlier.
            val flags: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            activity.window.decorView.systemUiVisibility = flags
        }
    }

    private fun setTranslucentWindow(window: Window) {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = Color.BLACK
                window.statusBarColor = Color.TRANSPARENT
                val flags: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                window.decorView.systemUiVisibility = flags
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //4.4及以上  只设置__状态栏__透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Makes the status bar transparent and moves the page's root view below it.
     */
    fun applyTo(activity: Activity, view: android.view.View) {
        setTransparentStatusBar(activity)
        // Padding is added on top of the existing top padding, so applying twice to one view pads
        // it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + StatusBarUtils2.getStatusBarHeight(activity),
            view.paddingRight, view.paddingBottom)
    }

    /** The screen's height in pixels, from the display metrics (portrait: the long side). */
    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** The screen's width in pixels, from the display metrics. */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** Whether the screen is longer than 18:9 (long side over short side above 2). */
    @JvmStatic
    fun isScreenRatioAboveNineToEighteen(): Boolean {
        val metrics = Resources.getSystem().displayMetrics
        val longSide = maxOf(metrics.heightPixels, metrics.widthPixels)
        val shortSide = minOf(metrics.heightPixels, metrics.widthPixels)
        // The shortSide check avoids dividing by zero; 2340x1080 gives about 2.17 and returns
        // true, while 1920x1080 gives about 1.78.
        return shortSide > 0 && longSide.toFloat() / shortSide > 18f / 9f
    }
}
