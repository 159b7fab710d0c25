package com.garreza.beautyplus.mc.preview.setting.module.panel

/**
 * The camera page's settings views as SettingController drives them: the setting items by type
 * (BaseSettingModule.TYPE_*), their states, and the panel's visibility, alpha and layout.
 */
interface PreviewSettingPanel {

    fun isItemSelected(type: Int): Boolean

    fun getSelectionState(type: Int): Int

    fun setHqCaptureEnabled(enabled: Boolean)

    fun hideOverlay()

    fun resetAllFeatures()

    fun resetPanel()

    fun setPanelVisible(visible: Boolean)

    fun showPanel()

    fun setTipShown(shown: Boolean)

    fun onDestroy()

    fun setCurrentTab(tab: String)

    fun resumeEffects()

    fun pauseEffects()

    fun isBeautyLevelDefault(): Boolean

    fun resetShape()

    fun resetEye()

    fun setFilterEnabled(enabled: Boolean)

    fun setMakeupEnabled(enabled: Boolean)

    fun setCameraSwitchEnabled(enabled: Boolean)

    fun setAlpha(alpha: Float)

    fun setBottomBarState(visible: Boolean, enabled: Boolean)

    fun setBottomOffset(offset: Int)

    fun setHairEnabled(enabled: Boolean)

    fun setLightEnabled(enabled: Boolean)

    fun setFrameEnabled(enabled: Boolean)

    fun setBlurEnabled(enabled: Boolean)

    fun refreshOpenState()
}
