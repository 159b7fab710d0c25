/*
 * Decides whether the screen has a notch and how tall it is, by combining ROM-specific probes with
 * the Android P display-cutout insets. ROM-specific probes use reflection, system features and
 * system properties, chosen by RomInfo checks. Each probe caches its answer in a pair of companion
 * flags (an init flag plus a result), so it normally runs once per process. The Android P answer
 * and height are also persisted in private SharedPreferences and reloaded later. hasNotch combines
 * every probe, getNotchHeight picks a height, and the two view helpers use both to offset views.
 */
package com.lm.components.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import java.lang.reflect.InvocationTargetException

/**
 * Detects display notches on vendor ROMs and on Android P and later.
 */
class NotchScreenUtils {

    companion object {
        private const val TAG = "MayaNotchUtil"

        private const val ROUNDED_IN_SCREEN_VOIO = 0x00000008 // FtFeature flag for rounded screen corners
        private const val NOTCH_IN_SCREEN_VOIO = 0x00000020    // FtFeature flag for a notch on VIVO
        /**
         * Assigned straight to mNotchHeight by getNotchHeight, so it is added unscaled to margins
         * and padding.
         */
        private const val NOTCH_HEIGHT_IN_OPPO = 80

        /**
         * The private SharedPreferences file that keeps the Android P probe results across process
         * restarts. The two keys below hold the boolean and the height.
         */
        private const val SP_NOTCH = "notch_info"
        private const val SP_KEY_NOTCH_ANDROID_P = "android_p"
        private const val SP_KEY_NOTCH_HEIGHT_ANDROID_P = "android_p_h"

        private var mHasInitNotchHW = false
        private var mHasNotchHW = false

        private var mHasInitNotchOppo = false
        private var mHasNotchOppo = false

        private var mHasInitNotchVivo = false
        private var mHasNotchVivo = false

        private var mHasInitNotchXiaomi = false
        private var mHasNotchXiaomi = false

        private var mHasInitNotchInOnePlus = false
        private var mHasNotchOnePlus = false

        /**
         * Android P caches, shared with NotchInsetsListener and filled either from live insets or
         * from SharedPreferences. They are visible within the module.
         */
        internal var mHasInitNotchInAndroidP = false

        internal var mHasNotchAndroidP = false

        /**
         * Once set, getNotchHeight returns mNotchHeight without recomputing. The one exception is
         * RomInfo.isOnePlus6(), where the value is refreshed from the status bar height on every
         * call.
         */
        internal var mHasInitNotchHeight = false

        internal var mNotchHeight = 0

        /**
         * Returns 0 for a null context or when hasNotch is false. On a first computation the ROM
         * branches run in order, and each later match overwrites an earlier one. On P and later, a
         * positive measured cutout height wins over all of them. For example, in the
         * NOTCH_HEIGHT_IN_OPPO branch a measured height of 0 leaves 80, while a measured 90 gives
         * 90.
         */
        @JvmStatic
        fun getNotchHeight(context: Context?): Int {
            if (context != null) {
                if (!hasNotch(context)) return 0

                if (mHasInitNotchHeight) {
                    if (RomInfo.isOnePlus6()) {
                        mNotchHeight = StatusBarUtils2.getStatusBarHeight(context)
                    }
                    return mNotchHeight
                }
                mHasInitNotchHeight = true
                if (RomInfo.isEmui()) {
                    mNotchHeight = getNotchSizeInHW(context)[1]
                }
                if (RomInfo.isOppo()) {
                    mNotchHeight = NOTCH_HEIGHT_IN_OPPO
                }
                if (RomInfo.isVivo() || RomInfo.isMiui() || RomInfo.isOnePlus6()) {
                    mNotchHeight = StatusBarUtils2.getStatusBarHeight(context)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // A -1 here means reading the insets threw, for example because the decor view
                    // had no root insets yet.
                    val notchInAndroidP = getNotchSizeInAndroidP(ContextUtils.getActivity(context))[1]
                    if (notchInAndroidP > 0) {
                        mNotchHeight = notchInAndroidP
                    }
                    if (notchInAndroidP == -1) {
                        // Clearing the flag makes the next call compute again instead of freezing
                        // a height taken before the insets were readable. The value just computed
                        // is still returned this time.
                        mHasInitNotchHeight = false
                    }
                }

                return mNotchHeight
            }
            return 0
        }

        /**
         * Kotlin's Boolean or does not short-circuit, so every probe runs and fills its cache even
         * after an earlier one returned true. Any single true makes the result true.
         */
        @JvmStatic
        fun hasNotch(context: Context?): Boolean {
            if (context != null) {
                var ret = false
                ret = ret or hasNotchInScreenInHW(context)
                ret = ret or hasNotchInScreenInOppo(context)
                ret = ret or hasNotchInScreenInVivo(context)
                ret = ret or hasNotchInScreenInMiui(context)
                ret = ret or hasNotchInScreenInOnePlus(context)
                ret = hasNotchInScreenInAndroidP(ContextUtils.getActivity(context)) or ret
                return ret
            }
            return false
        }

        /**
         * A null context returns false without touching the cache. Otherwise the init flag is set
         * first, so on a non-matching ROM, or when the reflective call throws, false is cached for
         * the process.
         */
        @JvmStatic
        fun hasNotchInScreenInHW(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            if (mHasInitNotchHW) {
                return mHasNotchHW
            }
            mHasInitNotchHW = true
            if (!RomInfo.isEmui()) {
                return false
            }
            try {
                // Loads the utility class by name and calls its static hasNotchInScreen. The Class
                // object passed as receiver is ignored for a static method.
                val HwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
                mHasNotchHW = get.invoke(HwNotchSizeUtil) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
            } catch (e: Throwable) {
            }
            return mHasNotchHW
        }


        /**
         * 使用华为提供的API获取Notch的宽高尺寸
         * @return {a,b} a=宽，b=高
         */
        @JvmStatic
        private fun getNotchSizeInHW(context: Context): IntArray {
            // Returned when the class or method is missing or the call throws. getNotchHeight then
            // takes 0 as the height from this branch.
            val ret = intArrayOf(0, 0)
            try {
                val HwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("getNotchSize")
                return get.invoke(HwNotchSizeUtil) as IntArray
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for Huawei phones.", e)
            } catch (e: Throwable) {
            }
            return ret
        }

        /**
         * The cache is set even when context is null, so on a matching ROM a null context stores
         * false for the process. Detection is a single system-feature lookup through the
         * PackageManager.
         */
        @JvmStatic
        fun hasNotchInScreenInOppo(context: Context?): Boolean {
            if (mHasInitNotchOppo) {
                return mHasNotchOppo
            }
            mHasInitNotchOppo = true
            if (!RomInfo.isOppo()) {
                return false
            }
            mHasNotchOppo = context?.packageManager?.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                ?: false
            return mHasNotchOppo
        }

        @JvmStatic
        fun hasNotchInScreenInVivo(context: Context?): Boolean {
            if (mHasInitNotchVivo) {
                return mHasNotchVivo
            }
            mHasInitNotchVivo = true
            if (!RomInfo.isVivo()) {
                return false
            }
            try {
                // The class is reached by reflection, and isFeatureSupport is invoked statically
                // with one int flag.
                val FtFeature = Class.forName("android.util.FtFeature")
                val get = FtFeature.getDeclaredMethod(
                    "isFeatureSupport", *arrayOf<Class<*>>(
                        Integer.TYPE
                    )
                )
                mHasNotchVivo = get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO) as Boolean
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On P and later, the measured cutout height overrides the FtFeature notch
                    // flag when it could be read.
                    val notchInAndroidP = getNotchSizeInAndroidP(ContextUtils.getActivity(context))[1]
                    // A -1 means the insets could not be read, so the feature flag stands.
                    // Otherwise a measured height of 0 turns the answer false and any positive
                    // height turns it true.
                    if (notchInAndroidP != -1) {
                        mHasNotchVivo = notchInAndroidP > 0
                    }
                }
                // If neither source reports a notch, rounded screen corners are also counted as
                // one. Such a device then gets the status-bar height from getNotchHeight.
                if (!mHasNotchVivo) {
                    mHasNotchVivo = get.invoke(FtFeature, ROUNDED_IN_SCREEN_VOIO) as Boolean
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to check notch screen for VIVO phones.", e)
            }

            return mHasNotchVivo
        }

        /**
         * Shares its cache with hasNotchInScreenInMiui, so whichever runs first decides the answer
         * for both. It reads the property through SystemPropertyReader with default 0, and only
         * the value 1 counts as a notch.
         */
        @JvmStatic
        fun hasNotchInScreenInXiaomi(): Boolean {
            if (mHasInitNotchXiaomi) {
                return mHasNotchXiaomi
            }
            mHasInitNotchXiaomi = true
            if (!RomInfo.isMiui()) {
                return false
            }
            val mSpClass = SystemPropertyReader()
            val notch = mSpClass.getInt("ro.miui.notch", 0)

            mHasNotchXiaomi = notch != null && notch == 1
            return mHasNotchXiaomi
        }

        //有无刘海屏
        @JvmStatic
        fun hasNotchInScreenInMiui(context: Context): Boolean {
            // Reads the same property as hasNotchInScreenInXiaomi, but through reflection in
            // getSystemPropertyInt. A failed read yields 0 and therefore false.
            if (mHasInitNotchXiaomi) {
                return mHasNotchXiaomi
            }
            mHasInitNotchXiaomi = true
            if (!RomInfo.isMiui()) {
                return false
            }
            mHasNotchXiaomi = getSystemPropertyInt(
                "ro.miui.notch",
                context
            ) == 1
            return mHasNotchXiaomi
        }

        //获取通过反射获取SystemProperty类中的方法，判断是否有刘海屏
        private fun getSystemPropertyInt(key: String, context: Context): Int {
            // Calls SystemProperties.getInt(key, 0) by reflection. The result is 0 both when the
            // property is unset and when one of the caught exceptions leaves ret untouched.
            var ret = 0
            try {
                val SystemProperties = context.classLoader.loadClass("android.os.SystemProperties")
                //参数类型
                val paramTypes = arrayOfNulls<Class<*>>(2)
                paramTypes[0] = String::class.java
                paramTypes[1] = Integer.TYPE
                val getInt = SystemProperties.getMethod("getInt", *paramTypes)
                //参数
                val params = arrayOfNulls<Any>(2)
                params[0] = key
                params[1] = 0
                ret = getInt.invoke(SystemProperties, *params) as Int
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            return ret
        }

        /**
         * No probing takes place: the answer is just RomInfo.isOnePlus6(), cached after the first
         * call.
         */
        @JvmStatic
        fun hasNotchInScreenInOnePlus(context: Context?): Boolean {
            if (mHasInitNotchInOnePlus) {
                return mHasNotchOnePlus
            }
            mHasInitNotchInOnePlus = true
            mHasNotchOnePlus = RomInfo.isOnePlus6()

            return mHasNotchOnePlus
        }

        /** 是否有刘海 */
        @JvmStatic
        fun hasNotchInScreenInAndroidP(activity: Activity?): Boolean {
            // Checks the memory cache first, then on API 28+ the persisted value, then the live
            // insets. Below API 28, false is cached at once. A null activity returns false without
            // caching.
            if (mHasInitNotchInAndroidP) {
                return mHasNotchAndroidP
            }
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    val sp = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
                    if (sp.contains(SP_KEY_NOTCH_ANDROID_P)) {
                        mHasInitNotchInAndroidP = true
                        mHasNotchAndroidP = sp.getBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                        return mHasNotchAndroidP
                    }
                } else {
                    mHasInitNotchInAndroidP = true
                    return false
                }
            } else {
                return false
            }
            try {
                // Returns the current value without caching or persisting when the window's cutout
                // mode lacks the SHORT_EDGES bit, or when the decor view has no insets yet. A
                // later call then retries. With the default mode 0, the masked value is 0, so the
                // first branch is taken.
                val value: Int? =
                    if (activity.window?.attributes?.let { it.layoutInDisplayCutoutMode and WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES } == 0) {
                        Log.e(
                            TAG,
                            "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
                        return mHasNotchAndroidP
                    } else if (activity.window.decorView.rootWindowInsets == null) {
                        Log.e(TAG, "RootWindowInsets is currently null.")
                        return mHasNotchAndroidP
                    } else {
                        activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop
                    }

                // A null cutout keeps the previous value, which is false on a first run, and that
                // value is still persisted and marked as initialised.
                if (value != null) {
                    mHasNotchAndroidP = value > 0
                }
                val sp = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
                sp.edit().putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP).apply()
                mHasInitNotchInAndroidP = true
            } catch (e: Throwable) {
                // A throw skips setting the init flag, so the next call probes again.
                Log.e(TAG, "hasNotchInScreenInAndroidP", e)
            }

            return mHasNotchAndroidP
        }

        /**
         * Works like hasNotchInScreenInAndroidP but also restores and persists the height. It sets
         * mNotchHeight and mHasInitNotchHeight so getNotchHeight returns the cutout top directly.
         * When insets are not attached yet, it returns the current value and lets
         * NotchInsetsListener fill the caches later.
         */
        @JvmStatic
        fun tryGetNotchInScreenInAndroidP(activity: Activity?): Boolean {
            if (mHasInitNotchInAndroidP) {
                return mHasNotchAndroidP
            }
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    val sp = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
                    if (sp.contains(SP_KEY_NOTCH_ANDROID_P)) {
                        mHasInitNotchInAndroidP = true
                        mHasNotchAndroidP = sp.getBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
                        // The height defaults to 0 when only the boolean was stored earlier, since
                        // hasNotchInScreenInAndroidP writes just that key.
                        mNotchHeight = sp.getInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, 0)
                        mHasInitNotchHeight = true
                        return mHasNotchAndroidP
                    }
                } else {
                    mHasInitNotchInAndroidP = true
                    return false
                }
            } else {
                return false
            }
            if (activity.window?.attributes?.let { it.layoutInDisplayCutoutMode or WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES } == 0) {
                Log.e(
                    TAG,
                    "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
                return mHasNotchAndroidP
            }
            if (activity.window.decorView.rootWindowInsets == null) {
                // insets are not attached yet, read them once they are applied
                activity.window.decorView.setOnApplyWindowInsetsListener(
                    NotchInsetsListener(activity, activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)))
            } else {
                // Here the height is the raw safe top inset, so 120 gives mNotchHeight 120 and a
                // notch. Unlike getNotchSizeInAndroidP, the bottom inset is not subtracted.
                val value: Int? = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop

                if (value != null) {
                    mHasInitNotchInAndroidP = true
                    mHasNotchAndroidP = value > 0
                    mNotchHeight = value
                    mHasInitNotchHeight = true
                }
                // Both keys are written even when the cutout is null. Later launches then take the
                // persisted branch above.
                val sp = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
                sp.edit().putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP).apply()
                sp.edit().putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight).apply()
            }

            return mHasNotchAndroidP
        }

        /**
         * A one-shot listener: on the first insets dispatch it unregisters itself from the decor
         * view. It then fills the Android P and height caches from the cutout's safe top inset,
         * persists both keys, and returns the insets unchanged.
         */
        private class NotchInsetsListener(private val activity: Activity, private val sp: SharedPreferences) :
            View.OnApplyWindowInsetsListener {

            override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
                if (insets != null) {
                    activity.window.decorView.setOnApplyWindowInsetsListener(null)
                }
                var value: Int? = null

                // With no cutout, value stays null and the caches keep their values, which are
                // still written to preferences below.
                insets.displayCutout?.safeInsetTop?.let { value = it }
                if (value != null) {
                    mHasInitNotchInAndroidP = true
                    mHasNotchAndroidP = value!! > 0
                    mNotchHeight = value!!
                    mHasInitNotchHeight = true
                }
                sp.edit().putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP).apply()
                sp.edit().putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight).apply()
                return insets
            }
        }

        /**
         * 用放安卓P上获取刘海屏的宽高尺寸
         * @return {a,b} a=宽，b=高
         */
        @JvmStatic
        private fun getNotchSizeInAndroidP(activity: Activity?): IntArray {
            // Returns {0,0} for a null activity or below P, and {-1,-1} when reading the insets
            // throws. getNotchHeight and hasNotchInScreenInVivo treat -1 as "not measured".
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        if (activity.window?.attributes?.let { it.layoutInDisplayCutoutMode or WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES } == 0) {
                            Log.e(
                                TAG,
                                "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
                        }
                        val top = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
                        val bottom = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetBottom ?: 0
                        val left = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetLeft ?: 0
                        val right = activity.window.decorView.rootWindowInsets.displayCutout?.safeInsetRight ?: 0
                        // The size is the difference between opposite insets. Top 100, bottom 0,
                        // left 0 and right 0 gives {0, 100}, while equal top and bottom insets
                        // cancel to a height of 0.
                        return intArrayOf(Math.abs(left - right), Math.abs(top - bottom))
                    } catch (t: Throwable) {
                        Log.e("", "", t)
                    }
                } else {
                    return intArrayOf(0, 0)
                }

                return intArrayOf(-1, -1)
            } else {
                return intArrayOf(0, 0)
            }
        }


        /**
         * 全面屏设置刘海屏偏移
         */
        @JvmStatic
        fun addMarginTopWhenNotch(view: View) {
            // Adds the notch height to the existing top margin in the view's current params
            // object. Calling it twice adds the height twice. For example, margin 16 with notch 80
            // becomes 96.
            val context = view.context
            //如果没有刘海屏 不设置
            if (hasNotch(context)) {
                val notch = getNotchHeight(context)
                //获取顶部控件已经设置的 margin
                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    //设置刘海屏高度的topMargin
                    layoutParams.topMargin = notch + layoutParams.topMargin
                } else {
                    Log.e("MayaNotchUtil", "layoutParams is not ViewGroup.MarginLayoutParams")
                }
            }
        }

        /**
         * 全面屏设置刘海屏偏移
         */
        @JvmStatic
        fun addPaddingTopWhenNotch(view: View) {
            // Accumulates the same way for padding: paddingTop 24 with notch 80 becomes 104, and a
            // second call adds another 80. Left, right and bottom padding are kept.
            val context = view.context
            //如果没有刘海屏 不设置
            if (hasNotch(context)) {
                val notch = getNotchHeight(context)
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop + notch,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }

    }
}
