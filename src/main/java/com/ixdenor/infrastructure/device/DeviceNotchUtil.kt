/*
 * Detects whether the screen has a notch and how tall it is, caching each answer in this object's
 * fields for the life of the process. hasNotch runs every vendor probe: reflection into Huawei or
 * Vivo classes, an Oppo system feature, a Xiaomi system property and a OnePlus model check, plus
 * the API 28 display cutout. getNotchHeight starts from vendor values and lets the cutout's
 * measured height override them. tryGetNotchInScreenInAndroidP also stores the cutout result in
 * SharedPreferences. It reads that result back on later launches, or waits for window insets
 * through a listener when they are not ready yet.
 */
package com.ixdenor.infrastructure.device

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import kotlin.jvm.JvmStatic

object DeviceNotchUtil {

  private const val TAG = "MayaNotchUtil"

  /**
   * Each probe keeps a pair of fields: an init flag set on its first call and the cached answer,
   * so later calls skip reflection and system lookups.
   */
  private var mHasInitNotchHW: Boolean = false
  private var mHasNotchHW: Boolean = false

  private var mHasInitNotchOppo: Boolean = false
  private var mHasNotchOppo: Boolean = false

  private var mHasInitNotchVivo: Boolean = false
  private var mHasNotchVivo: Boolean = false

  private var mHasInitNotchXiaomi: Boolean = false
  private var mHasNotchXiaomi: Boolean = false

  private var mHasNotchOnePlus: Boolean = false
  private var mHasInitNotchInOnePlus: Boolean = false

  /**
   * Set once a height has been worked out, either by getNotchHeight or by the cutout paths that
   * store safeInsetTop; cleared again when reading the insets threw.
   */
  private var mHasInitNotchHeight: Boolean = false
  private var mNotchHeight: Int = 0


  /**
   * 刘海屏手机的适配
   */
  @JvmStatic
  private var mHasInitNotchInAndroidP: Boolean = false
  private var mHasNotchAndroidP: Boolean = false
  /**
   * SharedPreferences file and keys that keep the cutout flag and top inset height across
   * launches.
   */
  private val SP_NOTCH = "notch_info"
  private val SP_KEY_NOTCH_ANDROID_P = "android_p"
  private val SP_KEY_NOTCH_HEIGHT_ANDROID_P = "android_p_h"

  private val NOTCH_IN_SCREEN_VOIO = 0x00000020
  private val NOTCH_HEIGHT_IN_OPPO = 80


  /**
   * @return whether it has notch on this device
   */
  @JvmStatic
  fun hasNotch(context: Context?): Boolean {
    // Uses non-short-circuit or, so every probe runs and fills its own cache even after an earlier
    // one returns true. The last probe gets an Activity only when the context is one itself.
    if (context != null) {
      return hasNotchInScreenInHW(context) or
          hasNotchInScreenInOppo(context) or
          hasNotchInScreenInVivo() or
          hasNotchInScreenInXiaomi() or
          hasNotchInScreenInOnePlus() or
          hasNotchInScreenInAndroidP(getActivity(context))
    }
    return false
  }

  @JvmStatic
  fun getNotchHeight(context: Context?): Int {
    if (context != null) {
      // Returns 0 without touching the height cache when no probe reports a notch.
      if (!hasNotch(context)) {
        return 0
      }
      if (mHasInitNotchHeight) {
        // On the OnePlus 6 path the value is read again from the status bar height on every call
        // instead of coming from the cache.
        if (DeviceUtils.isOnePlus6()) {
          mNotchHeight = StatusBarHelper.getStatusBarHeight(context)
        }
        return mNotchHeight
      }
      mHasInitNotchHeight = true
      // Vendor checks run in order and a later match overwrites an earlier one, so a device
      // matching several ends with the last branch's value.
      if (DeviceUtils.isEmui()) {
        mNotchHeight = getNotchSizeInHW(context)[1]
      }
      if (DeviceUtils.isOppo()) {
        mNotchHeight = NOTCH_HEIGHT_IN_OPPO
      }
      if (DeviceUtils.isVivo() || DeviceUtils.isMiui() || DeviceUtils.isOnePlus6()) {
        mNotchHeight = StatusBarHelper.getStatusBarHeight(context)
      }
      // On API 28+ a positive cutout height replaces any vendor value; for example, top inset 80
      // and bottom 0 give |80 - 0| = 80. A height of 0 leaves the vendor value in place. A height
      // of -1 comes back only when reading the insets threw; it clears the init flag so the next
      // call measures again.
      if (Build.VERSION.SDK_INT >= 28) {
        val height = getNotchSizeInAndroidP(getActivity(context))[1]
        if (height > 0) {
          mNotchHeight = height
        }
        if (height == -1) {
          mHasInitNotchHeight = false
        }
      }
      return mNotchHeight
    }

    return 0
  }

  /**
   * Check if has notch in HUAWEI official API
   */
  @JvmStatic
  fun hasNotchInScreenInHW(context: Context?): Boolean {
    if (context != null) {
      // cache
      if (mHasInitNotchHW) {
        return mHasNotchHW
      }
      // Marked initialised before the EMUI check, so on other ROMs the cached false is returned
      // from then on without reflection.
      mHasInitNotchHW = true

      if (!DeviceUtils.isEmui()) {
        return false
      }

      try {
        val classLoader = context.classLoader
        val HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
        // Invokes the static method by reflection; if the class or method is absent, the exception
        // is logged and false stays cached.
        mHasNotchHW = get.invoke(HwNotchSizeUtil) as Boolean
      } catch (e: Exception) {
        InfrastructureLogger.e(TAG, "Failed to check notch screen for Huawei phones.", e)
      }

      return mHasNotchHW
    }
    return false
  }

  /**
   * Get notch size in HUAWEI official API
   *
   * ret[0]：notch width
   * ret[1]：notch height
   */
  @JvmStatic
  private fun getNotchSizeInHW(context: Context): IntArray {
    // Defaults to {0, 0} so a failed reflection call yields height 0 in getNotchHeight.
    var ret = intArrayOf(0, 0)

    try {
      val classLoader = context.classLoader
      val HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
      val get = HwNotchSizeUtil.getMethod("getNotchSize")
      ret = get.invoke(HwNotchSizeUtil) as IntArray
    } catch (e: Exception) {
      InfrastructureLogger.e(TAG, "Failed to check notch screen for Huawei phones.", e)
    }

    return ret
  }

  /**
   * Check if OPPO Phone has notch
   */
  @JvmStatic
  fun hasNotchInScreenInOppo(context: Context?): Boolean {
    // cache
    if (mHasInitNotchOppo) {
      return mHasNotchOppo
    }
    // Same order as the Huawei probe: the flag is set first, so a non-Oppo device or a null
    // context caches false.
    mHasInitNotchOppo = true

    if (!DeviceUtils.isOppo()) {
      return false
    }
    mHasNotchOppo = context?.packageManager?.hasSystemFeature("com.oppo.feature.screen.heteromorphism") ?: false
    return mHasNotchOppo
  }

  /**
   * Check if VIVO Phone has notch
   */
  @JvmStatic
  fun hasNotchInScreenInVivo(): Boolean {
    // cache
    if (mHasInitNotchVivo) {
      return mHasNotchVivo
    }
    mHasInitNotchVivo = true

    if (!DeviceUtils.isVivo()) {
      return false
    }
    try {
      val FtFeature = Class.forName("android.util.FtFeature")
      val get = FtFeature.getDeclaredMethod("isFeatureSupport", Integer.TYPE)
      // Passes NOTCH_IN_SCREEN_VOIO to the static isFeatureSupport(int) found by reflection; a
      // failure is logged and leaves false cached.
      mHasNotchVivo = get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO) as Boolean
    } catch (e: Exception) {
      InfrastructureLogger.e(TAG, "Failed to check notch screen for VIVO phones.", e)
    }

    return mHasNotchVivo
  }

  /**
   * Check if Xiaomi device has notch
   */
  @JvmStatic
  fun hasNotchInScreenInXiaomi(): Boolean {
    // cache
    if (mHasInitNotchXiaomi) {
      return mHasNotchXiaomi
    }
    mHasInitNotchXiaomi = true

    if (!DeviceUtils.isMiui()) {
      return false
    }

    // A notch is reported only when the property reads exactly 1; a missing property falls back to
    // 0.
    mHasNotchXiaomi = SystemPropertyIntReader().getInt("ro.miui.notch", 0) == 1
    return mHasNotchXiaomi
  }


  /**
   * Check if OnePlus device has notch
   *
   */
  @JvmStatic
  fun hasNotchInScreenInOnePlus(): Boolean {
    // cache
    if (mHasInitNotchInOnePlus) {
      return mHasNotchOnePlus
    }
    mHasInitNotchInOnePlus = true
    // Only the model check decides here; no system query is made.
    mHasNotchOnePlus = DeviceUtils.isOnePlus6()
    return mHasNotchOnePlus
  }

  /**
   * Check if Android P has notch
   */
  @JvmStatic
  fun hasNotchInScreenInAndroidP(activity: Activity?): Boolean {
    if (mHasInitNotchInAndroidP) {
      return mHasNotchAndroidP
    }
    if (activity != null) {
      // Below API 28 there is no cutout API, so false is cached for good.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        mHasInitNotchInAndroidP = true
        return false
      }

      val attrs = activity.window?.attributes
      // Without the short-edges cutout mode the window is not laid out into the cutout area. The
      // method returns the current cached value without marking it initialised, so a later call
      // tries again.
      if (attrs != null && (attrs.layoutInDisplayCutoutMode and WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) == 0) {
        InfrastructureLogger.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
        return mHasNotchAndroidP
      }

      val decorView = activity.window.decorView
      // Insets are null before the view is attached; this returns false without caching, so the
      // check can run again later.
      if (decorView.rootWindowInsets == null) {
        InfrastructureLogger.e(TAG, "RootWindowInsets is currently null.")
        return false
      }

      try {
        val displayCutout = activity.window?.decorView?.rootWindowInsets?.displayCutout
        val safeInsetTop = displayCutout?.safeInsetTop
        // A null cutout leaves the cached false in place, yet the state is still marked
        // initialised below.
        if (safeInsetTop != null) {
          mHasNotchAndroidP = safeInsetTop > 0
        }

        mHasInitNotchInAndroidP = true
      } catch (throwable: Throwable) {
        InfrastructureLogger.e(TAG, "hasNotchInScreenInAndroidP", throwable)
      }

      return mHasNotchAndroidP
    }
    return false
  }

  /**
   * 尝试从缓存取出是否有刘海
   */
  @JvmStatic
  fun tryGetNotchInScreenInAndroidP(activity: Activity?): Boolean {
    // Same entry checks as hasNotchInScreenInAndroidP, but it first looks for the values stored by
    // cacheNotchState or the insets listener.
    if (mHasInitNotchInAndroidP) {
      return mHasNotchAndroidP
    }
    if (activity != null) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        mHasInitNotchInAndroidP = true
        return false
      }

      val sp = activity.getSharedPreferences(SP_NOTCH, Context.MODE_PRIVATE)
      // A stored flag restores both the notch flag and the height caches without touching the
      // window, so the cutout is measured only while the preferences hold no result.
      if (sp.contains(SP_KEY_NOTCH_ANDROID_P)) {
        mHasInitNotchInAndroidP = true
        mHasNotchAndroidP = sp.getBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP)
        mNotchHeight = sp.getInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, 0)
        mHasInitNotchHeight = true
        return mHasNotchAndroidP
      }

      val attrs = activity.window?.attributes
      if (attrs != null && (attrs.layoutInDisplayCutoutMode and WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) == 0) {
        InfrastructureLogger.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
        return mHasNotchAndroidP
      }

      // Returns the answer if insets are ready. Otherwise it returns the current cached value
      // (false on a first run), and the listener fills the caches later.
      return cacheNotchState(activity, sp)
    }
    return false
  }

  // Reads the cutout now, or once insets are applied if they are not yet available, and stores the result.
  private fun cacheNotchState(activity: Activity, sp: SharedPreferences): Boolean {
    val decorView = activity.window.decorView
    if (decorView.rootWindowInsets == null) {
      // Replaces any insets listener already set on the decor view; the listener removes itself
      // after the first dispatch.
      activity.window.decorView.setOnApplyWindowInsetsListener(NotchInsetsListener(activity, sp))
    }
    else {
      val rootWindowInsets = activity.window.decorView.rootWindowInsets
      val displayCutout = rootWindowInsets.displayCutout
      val safeInsetTop = displayCutout?.safeInsetTop
      if (safeInsetTop != null) {
        mHasInitNotchInAndroidP = true
        mHasNotchAndroidP = safeInsetTop > 0
        mNotchHeight = safeInsetTop
        mHasInitNotchHeight = true
      }
      // Written even when the cutout is null, storing the current values (false and 0 on a first
      // run), so the device is not measured again on later launches.
      sp.edit().putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP).apply()
      sp.edit().putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight).apply()
    }

    return mHasNotchAndroidP
  }

  /**
   * Handles the first insets dispatch: it records and stores the cutout as cacheNotchState does,
   * then passes the insets to the view's default handling so normal layout still applies them.
   */
  private class NotchInsetsListener(private val activity: Activity, private val sp: SharedPreferences) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
      if (insets != null) {
        // Unregisters itself so later inset changes, such as rotation, do not overwrite the stored
        // values.
        activity.window.decorView.setOnApplyWindowInsetsListener(null)
      }

      val displayCutout = insets.displayCutout
      val safeInsetTop = displayCutout?.safeInsetTop
      if (safeInsetTop != null) {
        mHasInitNotchInAndroidP = true
        mHasNotchAndroidP = safeInsetTop > 0
        mNotchHeight = safeInsetTop
        mHasInitNotchHeight = true
      }
      sp.edit().putBoolean(SP_KEY_NOTCH_ANDROID_P, mHasNotchAndroidP).apply()
      sp.edit().putInt(SP_KEY_NOTCH_HEIGHT_ANDROID_P, mNotchHeight).apply()
      return view.onApplyWindowInsets(insets)
    }
  }

  /**
   * Get Notch size in foundation API
   *
   * ret[0]：notch width
   * ret[1]：notch height
   *
   */
  private fun getNotchSizeInAndroidP(activity: Activity?): IntArray {
    // Returns -1 in both slots only if reading the insets throws; with no activity or below API 28
    // it returns {0, 0}.
    val ret: IntArray
    var width = -1
    var height = -1
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      try {
        val attrs = activity.window?.attributes
        if (attrs != null && (attrs.layoutInDisplayCutoutMode and WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) == 0) {
          InfrastructureLogger.e(TAG, "You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP")
        }

        val topNotchSize = activity.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
        val buttomNotchSize = activity.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetBottom ?: 0
        val leftNotchSize = activity.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetLeft ?: 0
        val rightNotchSize = activity.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetRight ?: 0

        // Sizes are differences of opposite insets: left 0 and right 90 give width 90, while equal
        // top and bottom insets give height 0.
        width = Math.abs(leftNotchSize - rightNotchSize)
        height = Math.abs(topNotchSize - buttomNotchSize)

      } catch (e: Throwable) {
        InfrastructureLogger.e("", "", e)
      }

    } else {
      width = 0
      height = 0
    }
    ret = intArrayOf(width, height)
    return ret
  }

  fun addMarginTopWhenNotch(view: View) {
    val ctx = view.context
    // Adds to the existing margin, so calling this twice on the same view shifts it by twice the
    // notch height.
    if (hasNotch(ctx)) {
      val notchHeight = getNotchHeight(ctx)
      val lp = view.layoutParams
      if (lp is ViewGroup.MarginLayoutParams) {
        // Changes the params object the view already holds rather than setting a new one.
        lp.topMargin += notchHeight
      } else {
        InfrastructureLogger.e(TAG, "layoutParams is not ViewGroup.MarginLayoutParams")
      }
    }
  }

  fun addPaddingTopWhenNotch(view: View) {
    val ctx = view.context
    if (hasNotch(ctx)) {
      val notchHeight = getNotchHeight(ctx)
      // As with the margin helper, the padding adds up across repeated calls.
      view.setPadding(view.paddingLeft,
          view.paddingTop + notchHeight,
          view.paddingRight,
          view.paddingBottom)
    }
  }


  /**
   * Returns the context only when it is itself an Activity; wrapped contexts are logged and yield
   * null, which makes the cutout probes return false.
   */
  private fun getActivity(context: Context?): Activity? {
    var activity: Activity? = null

    if (context != null) {
      if (context is Activity) {
        activity = context
      } else if (context is ContextWrapper) {
        InfrastructureLogger.w("ViewUtils", "find non-ContextWrapper in view: $context")
      } else {
        InfrastructureLogger.w("ViewUtils", "find non-ContextWrapper in view: $context")
      }
    }

    return activity
  }
}
