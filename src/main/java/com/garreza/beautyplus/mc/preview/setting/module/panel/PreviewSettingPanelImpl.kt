/*
 * Delegates every PreviewSettingPanel call to one SettingModulesController method each. Arguments
 * are passed through and results returned unchanged. The controller is built from the given view
 * and listener and attached in the constructor, so it is ready before any call, and the panel
 * keeps no state of its own.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel

import android.view.View

/**
 * The camera page's settings views: the camera, grid and other setting modules of the page's
 * layout, through SettingModulesController. Items and states are read by setting type
 * (BaseSettingModule.TYPE_*).
 */
class PreviewSettingPanelImpl(view: View, listener: CameraSettingsListener) : PreviewSettingPanel {

    /**
     * Built once for each panel and owned by it, so all calls reach this one instance.
     */
    private val controller = SettingModulesController(view, listener)

    init {
        // Runs at construction, before any interface call can reach the controller.
        controller.onAttach()
    }

    override fun isItemSelected(type: Int): Boolean = controller.isShowing(type)

    /**
     * Returns the controller's value for the type without conversion.
     */
    override fun getSelectionState(type: Int): Int = controller.getSettingValue(type)

    override fun setHqCaptureEnabled(enabled: Boolean) {
        controller.setAnimated(enabled)
    }

    override fun hideOverlay() {
        controller.dismissIfShowing()
    }

    override fun resetAllFeatures() {
        controller.reset()
    }

    override fun resetPanel() {
        controller.resetState()
    }

    override fun setPanelVisible(visible: Boolean) {
        controller.setPanelVisible(visible)
    }

    override fun showPanel() {
        controller.showPanel()
    }

    override fun setTipShown(shown: Boolean) {
        controller.setSelectedFlag(shown)
    }

    /**
     * Only forwards destruction, since the panel itself holds nothing else to release.
     */
    override fun onDestroy() {
        controller.onDestroy()
    }

    override fun setCurrentTab(tab: String) {
        controller.setLabel(tab)
    }

    override fun resumeEffects() {
        controller.resume()
    }

    override fun pauseEffects() {
        controller.pause()
    }

    override fun isBeautyLevelDefault(): Boolean = controller.isEnabled()

    override fun resetShape() {
        controller.updateLayout()
    }

    override fun resetEye() {
        controller.onConfigChanged()
    }

    override fun setFilterEnabled(enabled: Boolean) {
        controller.setButtonVisible(enabled)
    }

    override fun setMakeupEnabled(enabled: Boolean) {
        controller.setActive(enabled)
    }

    override fun setCameraSwitchEnabled(enabled: Boolean) {
        controller.onFocusChanged(enabled)
    }

    override fun setAlpha(alpha: Float) {
        controller.setAlphaRatio(alpha)
    }

    override fun setBottomBarState(visible: Boolean, enabled: Boolean) {
        // Both flags are passed together in one call, in the same order.
        controller.updateIcon(visible, enabled)
    }

    override fun setBottomOffset(offset: Int) {
        // The offset is forwarded as given, with no range check here.
        controller.setPanelState(offset)
    }

    override fun setHairEnabled(enabled: Boolean) {
        controller.setShown(enabled)
    }

    override fun setLightEnabled(enabled: Boolean) {
        controller.setPanelActive(enabled)
    }

    override fun setFrameEnabled(enabled: Boolean) {
        controller.setEnable(enabled)
    }

    override fun setBlurEnabled(enabled: Boolean) {
        controller.setEnabledState(enabled)
    }

    override fun refreshOpenState() {
        controller.refreshIcon()
    }
}
