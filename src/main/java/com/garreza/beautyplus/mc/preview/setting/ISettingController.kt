/*
 * Contract for a beauty-settings controller: attaching to an activity's view, querying and
 * toggling each feature, resetting face parts, pausing and resuming effects, and showing or hiding
 * the overlay and tabs. Only declarations appear here; all behavior comes from the classes that
 * implement it.
 */
package com.garreza.beautyplus.mc.preview.setting

import android.app.Activity
import android.view.View

interface ISettingController {

    fun attachToView(activity: Activity, parent: View)

    fun onDestroy()

    fun pauseEffects()

    fun refreshPanel()

    fun resetAllFeatures()

    fun resetShape()

    fun resetEye()

    fun resetNose()

    fun resetLip()

    fun resumeEffects()

    fun getCameraRatio(): Int

    fun hideOverlay()

    fun isOverlayShown(): Boolean

    fun isBeautyEnabled(): Boolean

    /**
     * The setter takes an Int named mode while getBeautyLevel returns a Float, so the two are not
     * a simple get/set pair.
     */
    fun setBeautyLevel(mode: Int)

    fun getBeautyLevel(): Float

    fun resetBeauty()

    fun isShapeEnabled(): Boolean

    fun isEyeEnabled(): Boolean

    fun isNoseEnabled(): Boolean

    fun getSlimLevel(): Int

    fun isLipEnabled(): Boolean

    fun isSkinEnabled(): Boolean

    fun isMakeupEnabled(): Boolean

    fun isStickerEnabled(): Boolean

    fun isFilterEnabled(): Boolean

    fun isHairEnabled(): Boolean

    fun isLightEnabled(): Boolean

    fun isTextEnabled(): Boolean

    fun isFrameEnabled(): Boolean

    /**
     * Setters exist only for filter, makeup, sticker, hair, light, frame and blur; blur has a
     * setter but no query here.
     */
    fun setFilterEnabled(enable: Boolean)

    fun setMakeupEnabled(enable: Boolean)

    fun setStickerEnabled(enable: Boolean)

    fun setHairEnabled(enable: Boolean)

    fun setLightEnabled(enable: Boolean)

    fun setFrameEnabled(enable: Boolean)

    fun setBlurEnabled(enable: Boolean)

    fun setAlpha(alpha: Float)

    fun showView()

    fun setOnCloseCallback(callback: (() -> Unit)?)

    fun getCurrentTab(): String

    fun setCurrentTab(tabId: String)

    fun resetTab()

    fun isTabVisible(): Boolean

    fun hideTab()
}
