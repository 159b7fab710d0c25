/*
 * Detects whether the screen has a notch and how tall it is, so that views can be moved down by
 * that height. hasNotch combines several device-specific probes with a DisplayCutout probe for
 * Android P and above. The device-specific probes use reflection into system classes, a system
 * feature flag, a system property or a DeviceUtils model check. Each probe caches its answer in a
 * pair of companion fields, an init flag and a result, and the cutout answers are also saved in
 * SharedPreferences for later launches. getNotchHeight only runs after hasNotch reports a notch,
 * and addMarginTopWhenNotch and addPaddingTopWhenNotch apply the resulting height. The cutout
 * probes need an Activity whose window uses the SHORT_EDGES cutout mode and whose decor view
 * already has insets.
 */
package com.ss.android.ugc.lv.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ixdenor.infrastructure.device.DeviceUtils
import com.ixdenor.infrastructure.device.SystemPropertyIntReader

class NotchUtil {

    companion object {

        private const val TAG = "MayaNotchUtil"

        private const val ROUNDED_IN_SCREEN_VOIO = 0x00000008

        /**
         * Feature id passed to FtFeature.isFeatureSupport in hasNotchInScreenInVivo.
         */
        private const val NOTCH_IN_SCREEN_VOIO = 0x00000020

        /**
         * Fixed height that getNotchHeight uses when DeviceUtils.isOppo() is true, unless a later
         * branch overrides it.
         */
        private const val NOTCH_HEIGHT_IN_OPPO = 80

        /**
         * SharedPreferences file for the saved cutout results; the two keys below hold the notch
         * flag and the height, and only tryGetNotchInScreenInAndroidP writes the height.
         */
        private const val SP_NOTCH = "notch_info"

        private const val SP_KEY_NOTCH_ANDROID_P = "android_p"

        private const val SP_KEY_NOTCH_HEIGHT_ANDROID_P = "android_p_h"

        /**
         * Each probe keeps an init flag and a result, and the result only counts once its flag is
         * true. These are companion fields, so every caller in the process shares them.
         */
        private var mHasNotchHW = false

        private var mHasInitNotchHW = false

        private var mHasInitNotchOppo = false

        private var mHasNotchOppo = false

        private var mHasInitNotchVivo = false

        private var mHasNotchVivo = false

        private var mHasInitNotchXiaomi = false

        private var mHasNotchXiaomi = false

        private var mHasInitNotchInOnePlus = false

        private var mHasNotchOnePlus = false

        /**
         * Several failure paths leave this flag false, so a later call can measure again.
         */
        private var mHasInitNotchInAndroidP = false

        private var mHasNotchAndroidP = false

        /**
         * When true, getNotchHeight returns mNotchHeight without recomputing, except that the
         * status bar height is re-read when DeviceUtils.isOnePlus6() is true.
         */
        private var mHasInitNotchHeight = false

        private var mNotchHeight = 0

        /**
         * 是否有刘海屏
         *
         * @param context
         * @return 是否有刘海屏
         */
        @JvmStatic
        fun hasNotch(context: Context?): Boolean {
            // Non-short-circuit or runs every probe and fills its cache even after an earlier one
            // returns true. If getActivity yields null, the last probe returns false.
            if (context !== null) {
                return (hasNotchInScreenInHW(context)
                        or hasNotchInScreenInOppo(context)
                        or hasNotchInScreenInVivo()
                        or hasNotchInScreenInXiaomi()
                        or hasNotchInScreenInOnePlus(context)
                        or hasNotchInScreenInAndroidP(getActivity(context)))
            }
            return false
        }

        /**
         * 获取刘海屏高度
         */
        @JvmStatic
        fun getNotchHeight(context: Context?): Int {
            if (context === null) return 0
            // Heights are only computed when some probe reports a notch, so a device without one
            // always gets 0.
            if (!this.hasNotch(context)) return 0
            if (mHasInitNotchHeight) {
                if (DeviceUtils.isOnePlus6()) {
                    mNotchHeight = ScreenUtils.getStatusBarHeight(context)
                }
                return mNotchHeight
            }
            // The flag is set before computing, and the branches below run in order with each
            // later match overwriting mNotchHeight.
            mHasInitNotchHeight = true
            if (DeviceUtils.isEmui()) this.mNotchHeight =
                    getNotchSizeInHW(context)[1]
            if (DeviceUtils.isOppo()) mNotchHeight = NOTCH_HEIGHT_IN_OPPO
            // 小米、vivo、一加刘海区高度均和状态栏高度一致
            if (DeviceUtils.isVivo() || DeviceUtils.isMiui() || DeviceUtils.isOnePlus6()) {
                mNotchHeight = ScreenUtils.getStatusBarHeight(context)
            }
            // On P and above a positive measured height overrides every device-specific value; for
            // example, safeInsetTop 96 and safeInsetBottom 0 give 96.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val androidPNotchHeight =
                    getNotchSizeInAndroidP(getActivity(context))[1]
                if (androidPNotchHeight > 0) {
                    mNotchHeight = androidPNotchHeight
                }
                // -1 means the measurement threw, so the flag is cleared and the next call
                // measures again, while this call still returns the device-specific value.
                if (androidPNotchHeight == -1) {
                    mHasInitNotchHeight = false
                }
            }
            return mNotchHeight
        }

        /**
         * 判断是否为华为手机并且有刘海屏幕
         *
         * @param context the context
         * @return `true` if has notch screen.
         */
        @JvmStatic
        fun hasNotchInScreenInHW(context: Context?): Boolean {
            if (context === null) return false
            if (mHasInitNotchHW) {
                return mHasNotchHW
            }
            // The flag is set before the DeviceUtils.isEmui() check, so on other devices later
            // calls return the cached false without reaching reflection.
            mHasInitNotchHW = true

            if (!DeviceUtils.isEmui()) return false

            // The outer catch takes Throwables that the inner Exception handler does not, and both
            // leave mHasNotchHW unchanged.
            try {
                try {
                    // The class is loaded by name, so devices without it fail into the catch and
                    // the result stays false.
                    val HwNotchSizeUtil = context.classLoader.loadClass(
                        "com.huawei.android.util.HwNotchSizeUtil"
                    )
                    val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
                    mHasNotchHW = get.invoke(HwNotchSizeUtil) as Boolean
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
                }
            } catch (t: Throwable) {
                return mHasNotchHW
            }
            return mHasNotchHW
        }

        @JvmStatic
        private fun getNotchSizeInHW(context: Context): IntArray {
            // {0, 0} is returned when reflection fails, and getNotchHeight reads index 1 as the
            // height.
            var ret = intArrayOf(0, 0)
            try {
                try {
                    val HwNotchSizeUtil = context.classLoader.loadClass(
                        "com.huawei.android.util.HwNotchSizeUtil"
                    )
                    val get = HwNotchSizeUtil.getMethod("getNotchSize")
                    ret = get.invoke(HwNotchSizeUtil) as IntArray
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
                }
            } catch (t: Throwable) {
                return ret
            }
            return ret
        }

        /**
         * 判断OPPO手机是否有刘海屏
         *
         * @param context the context
         * @return `true` for has notch screen.
         */
        @JvmStatic
        fun hasNotchInScreenInOppo(context: Context?): Boolean {
            if (mHasInitNotchOppo) {
                return mHasNotchOppo
            }
            // The answer is cached even when context is null, and the elvis fallback below then
            // fixes it at false.
            mHasInitNotchOppo = true
            if (!DeviceUtils.isOppo()) return false
            mHasNotchOppo = context?.packageManager?.hasSystemFeature(
                "com.oppo.feature.screen.heteromorphism"
            ) ?: false
            return mHasNotchOppo
        }

        /**
         * 判断VIVO手机是否有刘海屏
         *
         * @return `true` for has notch screen.
         */
        @JvmStatic
        fun hasNotchInScreenInVivo(): Boolean {
            if (mHasInitNotchVivo) {
                return mHasNotchVivo
            }
            mHasInitNotchVivo = true
            if (!DeviceUtils.isVivo()) return false

            try {
                // Any reflection failure is logged and leaves the cached result false.
                val FtFeature = Class.forName("android.util.FtFeature")
                val method = FtFeature.getDeclaredMethod(
                    "isFeatureSupport",
                    Int::class.javaPrimitiveType
                )
                mHasNotchVivo = method.invoke(
                    FtFeature, NOTCH_IN_SCREEN_VOIO
                ) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for VIVO phones.", e)
            }
            return mHasNotchVivo
        }

        /**
         * 判断小米手机是否有刘海屏
         *
         * @return `true` for has notch screen.
         */
        @JvmStatic
        fun hasNotchInScreenInXiaomi(): Boolean {
            if (mHasInitNotchXiaomi) {
                return mHasNotchXiaomi
            }
            mHasInitNotchXiaomi = true
            if (!DeviceUtils.isMiui()) return false
            // The property is read with default 0, and only the value 1 counts as a notch.
            val ret = SystemPropertyIntReader().getInt("ro.miui.notch", 0)
            mHasNotchXiaomi = ret == 1
            return mHasNotchXiaomi
        }

        /**
         * 判断一加（One Plus）手机是否有刘海屏
         */
        @JvmStatic
        fun hasNotchInScreenInOnePlus(context: Context?): Boolean {
            if (mHasInitNotchInOnePlus) {
                return mHasNotchOnePlus
            }
            mHasInitNotchInOnePlus = true
            // Decided only by the DeviceUtils model check, without querying the display.
            mHasNotchOnePlus = DeviceUtils.isOnePlus6()
            return mHasNotchOnePlus
        }

        /**
         * Android P 及以上通过 DisplayCutout 的顶部安全区域判断是否有刘海屏，结果缓存在 SharedPreferences 中。
         */
        @JvmStatic
        fun hasNotchInScreenInAndroidP(activity: Activity?): Boolean {
            if (mHasInitNotchInAndroidP) {
                return mHasNotchAndroidP
            }

            // A null activity returns false without setting the flag, so a later call that has an
            // activity can still probe.
            if (activity === null) return false

            /**
             * Android P之前无法判断
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Before P the answer is cached as false.
                mHasInitNotchInAndroidP = true
                return false
            }

            val sharedPreferences = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)

            // A value saved by an earlier run is used and no measurement is made.
            if (sharedPreferences.contains(SP_KEY_NOTCH_ANDROID_P)) {
                mHasInitNotchInAndroidP = true
                mHasNotchAndroidP =
                    sharedPreferences.getBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                return mHasNotchAndroidP
            }

            val windowAttributes = activity.window?.attributes

            if (windowAttributes != null) {
                val LayoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                val cutoutMode = windowAttributes.layoutInDisplayCutoutMode

                // Without the SHORT_EDGES bit, the current value is returned without marking it
                // initialised or saving it, so a later call retries.
                if ((cutoutMode and LayoutInDisplayCutoutMode) == 0) {
                    Log.e(
                        TAG,
                        "You should set " +
                                "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling " +
                                "hasNotchInScreenInAndroidP"
                    )
                    return mHasNotchAndroidP
                }
            }

            // Null insets are only logged here; the read inside the try then fails, and the catch
            // leaves nothing cached or saved.
            val rootWindowInsets = activity.window.decorView.rootWindowInsets
            if (rootWindowInsets == null) {
                Log.e(TAG, "RootWindowInsets is currently null.")
            }

            try {
                val displayCutout = activity.window.decorView.rootWindowInsets.displayCutout
                val safeInsetTop = displayCutout?.safeInsetTop
                // A null cutout keeps the previous value, normally false, which is still saved as
                // the answer.
                if (safeInsetTop != null) {
                    mHasNotchAndroidP = safeInsetTop > 0
                }
                sharedPreferences.edit()
                    .putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                    .apply()
                // The flag is set only after the value is written, so a thrown read lets the next
                // call retry.
                mHasInitNotchInAndroidP = true
            } catch (t: Throwable) {
                Log.e(TAG, "hasNotchInScreenInAndroidP", t)
            }

            return mHasNotchAndroidP
        }

        /**
         * Same lookup as hasNotchInScreenInAndroidP, but it also fills and saves mNotchHeight.
         * When insets are not attached yet, it defers measuring to the first applied insets and
         * returns the current cached value at once.
         */
        @JvmStatic
        fun tryGetNotchInScreenInAndroidP(activity: Activity?): Boolean {
            if (mHasInitNotchInAndroidP) {
                return mHasNotchAndroidP
            }

            if (activity === null) return false

            /**
             * Android P之前无法判断
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mHasInitNotchInAndroidP = true
                return false
            }

            val sharedPreferences = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
            if (sharedPreferences.contains(SP_KEY_NOTCH_ANDROID_P)) {
                mHasInitNotchInAndroidP = true
                mHasNotchAndroidP =
                    sharedPreferences.getBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                // Restores the saved height, defaulting to 0 when only the flag was stored, and
                // marks it initialised so getNotchHeight returns it directly.
                mNotchHeight = sharedPreferences.getInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, 0)
                mHasInitNotchHeight = true
                return mHasNotchAndroidP
            }

            val windowAttributes = activity.window?.attributes

            if (windowAttributes != null) {
                val LayoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                val cutoutMode = windowAttributes.layoutInDisplayCutoutMode

                if ((cutoutMode and LayoutInDisplayCutoutMode) == 0) {
                    Log.e(
                        TAG,
                        "You should set " +
                                "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling " +
                                "hasNotchInScreenInAndroidP"
                    )
                    return mHasNotchAndroidP
                }
            }

            val rootWindowInsets = activity.window.decorView.rootWindowInsets
            if (rootWindowInsets == null) {
                // Insets are not attached yet: read them once when they are first applied
                activity.window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                    insets?.let {
                        // The listener removes itself on the first dispatch, so measuring and
                        // saving happen once.
                        activity.window.decorView.setOnApplyWindowInsetsListener(null)
                    }
                    val safeInsetTop = insets.displayCutout?.safeInsetTop
                    if (safeInsetTop != null) {
                        mHasInitNotchInAndroidP = true
                        mHasNotchAndroidP = safeInsetTop > 0
                        mNotchHeight = safeInsetTop
                        mHasInitNotchHeight = true
                    }
                    // Both keys are written even when no cutout was reported, so such a device
                    // saves false and whatever mNotchHeight holds.
                    sharedPreferences.edit()
                        .putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                        .apply()
                    sharedPreferences.edit()
                        .putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight)
                        .apply()
                    // The insets are returned as received, without consuming them.
                    insets
                }
            } else {
                // Insets are already attached, so the same measuring and saving run synchronously.
                val displayCutout = activity.window.decorView.rootWindowInsets.displayCutout
                val safeInsetTop = displayCutout?.safeInsetTop
                if (safeInsetTop != null) {
                    mHasInitNotchInAndroidP = true
                    mHasNotchAndroidP = safeInsetTop > 0
                    mNotchHeight = safeInsetTop
                    mHasInitNotchHeight = true
                }
                sharedPreferences.edit()
                    .putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                    .apply()
                sharedPreferences.edit()
                    .putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight)
                    .apply()
            }

            return mHasNotchAndroidP
        }

        @JvmStatic
        private fun getNotchSizeInAndroidP(activity: Activity?): IntArray {
            // Returns {width, height} of the cutout band. It gives {0, 0} for a null activity or
            // before P, and {-1, -1} when reading the insets throws.
            if (activity === null) return intArrayOf(0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    val windowAttributes = activity.window?.attributes

                    if (windowAttributes != null) {
                        val LayoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

                        val cutoutMode = windowAttributes.layoutInDisplayCutoutMode

                        if ((cutoutMode or LayoutInDisplayCutoutMode) == 0) {
                            Log.e(
                                TAG,
                                "You should set " +
                                        "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling " +
                                        "hasNotchInScreenInAndroidP"
                            )
                        }
                    }

                    // Each inset defaults to 0 when there is no cutout.
                    val safeInsetTop =
                        activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
                    val safeInsetBottom =
                        activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetBottom
                            ?: 0

                    val safeInsetLeft =
                        activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetLeft ?: 0
                    val safeInsetRight =
                        activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetRight
                            ?: 0

                    // Width is the difference between the left and right insets and height the
                    // difference between top and bottom; for example, top 96, bottom 0, left 0 and
                    // right 0 give {0, 96}.
                    return intArrayOf(
                        Math.abs(safeInsetLeft - safeInsetRight),
                        Math.abs(safeInsetTop - safeInsetBottom)
                    )
                } catch (t: Throwable) {
                    Log.e("", "", t)
                    // getNotchHeight treats -1 as a failed measurement and retries on its next
                    // call.
                    return intArrayOf(-1, -1)
                }
            }
            return intArrayOf(0, 0)
        }

        @JvmStatic
        fun addMarginTopWhenNotch(view: View) {
            val context = view.context
            // getNotchHeight calls hasNotch again, and its probes are mostly answered from cache.
            if (hasNotch(context)) {
                val notchHeight = getNotchHeight(context)
                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // The height is added to the existing margin, so calling twice moves the view
                    // down twice.
                    layoutParams.topMargin += notchHeight
                } else {
                    Log.e(TAG, "layoutParams is not ViewGroup.MarginLayoutParams")
                }
            }
        }

        @JvmStatic
        fun addPaddingTopWhenNotch(view: View) {
            val context = view.context
            if (hasNotch(context)) {
                val notchHeight = getNotchHeight(context)
                // The height is added to the current top padding, and the other sides are kept.
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop + notchHeight,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }

        /**
         * Unwraps ContextWrapper layers through baseContext until it finds an Activity, and
         * returns null on reaching a context that is neither.
         */
        fun getActivity(context: Context?): Activity? {
            var current: Context? = context
            while (current != null) {
                if (current is Activity) {
                    return current
                } else if (current is ContextWrapper) {
                    current = current.baseContext
                } else {
                    Log.w("ViewUtils", "find non-ContextWrapper in view: $current")
                    return null
                }
            }
            return null
        }
    }
}
