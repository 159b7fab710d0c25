/*
 * Adapts the effect panel to the camera page. attach builds an EffectPanel and registers this
 * object as both of its callback listeners. After that, the page drives the panel through the
 * PanelController methods, and the panel's picks come back through the EffectPanelListener and
 * PanelStateListener methods. Those picks go on to the injected controllers: applied effects,
 * levels and the beauty switch to the camera controller, tips to the business controller, and
 * guide marks to the user guide controller. The component also keeps some state of its own: the
 * current panel type, the lock and hidden flags, and the last picture size.
 */
package com.garreza.beautyplus.mc.preview.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanel;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi;
import com.garreza.beautyplus.mc.preview.panel.view.EffectPanelListener;
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.operation.OperationController;
import com.garreza.beautyplus.operation.panel.listener.OperationListener;
import com.lemon.dataprovider.IEffectInfo;

/**
 * The camera page's effect panels (beauty, filter, style, pose): builds the EffectPanel over the
 * page's view and hands what the panels pick to the camera (effects, levels, beauty switch) and
 * to the page (business tips, guide marks, title). Its fields are filled by
 * PanelFactory/PanelMembersInjector.
 */
public class PanelComponent implements PanelController, EffectPanelListener, PanelStateListener {

    /**
     * These fields are package-private and are used without null checks, so each controller a
     * callback uses has to be set before the panel calls back.
     */
    ICameraApiController cameraApiController;
    IShutterController shutterController;
    ICameraTypeController cameraTypeController;
    IBusinessFilterController businessFilterController;
    ISettingController settingController;
    IH5BtnController h5BtnController;
    ICommonMcController commonMcController;
    IUserGuideController userGuideController;
    IDeepLinkController deepLinkController;
    OperationController operationController;

    /**
     * Null until attach. Methods that use it without a check need attach to have run first; those
     * with a check, such as getSelectedIndex, onDestroy, setTabEnabled and isVisible, also work
     * before it.
     */
    private EffectPanel effectPanel;
    /**
     * Empty means no panel is chosen, and isSelected tests for it; setItem and onSelectionChanged
     * set it, and clearSelection returns it to Empty.
     */
    private EffectPanelApi.PanelType currentItem = EffectPanelApi.PanelType.Empty;
    private boolean locked;
    private boolean hidden;
    private boolean canScroll = true;
    private boolean canSwipe = true;
    private boolean autoPlay = true;
    private boolean muted;
    /**
     * The last picture size from setTabEnabled, kept so that updateLayout can apply it to the
     * panel again.
     */
    private int cameraRatio;
    private boolean round;

    @Override
    public void attach(FragmentActivity activity, View container, FragmentManager fragmentManager) {
        effectPanel = new EffectPanel();
        effectPanel.init(activity, container, fragmentManager);
        // The same object fills both listener roles, so picks arrive at the EffectPanelListener
        // methods and opening or closing arrives at the PanelStateListener methods below.
        effectPanel.setCallbacks(this, this);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        effectPanel.setTabClickListener(listener);
    }

    @Override
    public void setListener(OperationListener listener) {
        effectPanel.setOperationCallback(listener);
    }

    @Override
    public void setItem(EffectPanelApi.PanelType item) {
        // Stored before selectTab runs, so getCurrentItem and isSelected already reflect item
        // during that call.
        currentItem = item;
        effectPanel.selectTab(item);
    }

    @Override
    public void selectById(long id) {
        effectPanel.selectEffect(id);
    }

    @Override
    public int getSelectedIndex() {
        // Gives 0 before attach instead of the panel's index.
        return effectPanel == null ? 0 : effectPanel.getSelectedIndex();
    }

    @Override
    public void clearCache() {
        effectPanel.onPause();
    }

    @Override
    public void reset() {
        effectPanel.clearSelection();
    }

    @Override
    public void hide() {
        effectPanel.setPanelVisible(false);
    }

    @Override
    public void show() {
        effectPanel.setPanelVisible(true);
    }

    @Override
    public void onDestroy() {
        // onDestroy can arrive without an attach, so a missing panel is skipped.
        if (effectPanel != null) {
            effectPanel.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        effectPanel.onDetach();
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
        effectPanel.setPanelEnabled(locked);
    }

    @Override
    public boolean isLocked() {
        // Reads the stored flag rather than asking the panel.
        return locked;
    }

    @Override
    public void setHiddenInner(boolean hidden) {
        // The flag is mirrored here so that isHidden can answer without the panel.
        this.hidden = hidden;
        effectPanel.setPanelHidden(hidden);
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setMaxTextLength(int max) {
        effectPanel.setMaxTextLength(max);
    }

    /**
     * The settings' picture size: position is the camera ratio, enabled whether it is round.
     */
    @Override
    public void setTabEnabled(int position, boolean enabled) {
        // The values are kept even before attach, when the panel is not updated, so updateLayout
        // can reapply them later. Example: setTabEnabled(1, true) before attach stores 1 and true,
        // and after attach updateLayout calls updateOrientation(1, true).
        cameraRatio = position;
        round = enabled;
        if (effectPanel != null) {
            effectPanel.updateOrientation(position, enabled);
        }
    }

    @Override
    public void refresh() {
        effectPanel.refreshPanel();
    }

    @Override
    public boolean isVisible() {
        // False before attach; otherwise whatever the panel reports about its module being shown.
        // isDismissed, isExpanded and isFolded are all derived from this.
        return effectPanel != null && effectPanel.isModuleShown();
    }

    @Override
    public boolean isDismissed() {
        return !isVisible();
    }

    @Override
    public boolean isExpanded() {
        return isVisible();
    }

    @Override
    public boolean isFolded() {
        return isVisible();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void collapse() {
        effectPanel.closeFilterModule();
    }

    @Override
    public void dismiss() {
        effectPanel.closeFilterModule();
    }

    @Override
    public void setScale(float scale) {
        effectPanel.setIntensity(scale);
    }

    @Override
    public void updateLayout() {
        // Reapplies the values last given to setTabEnabled, or 0 and false if it never ran.
        effectPanel.updateOrientation(cameraRatio, round);
    }

    @Override
    public void scrollToTop() {
        effectPanel.showHint();
    }

    @Override
    public EffectPanelApi.PanelType getCurrentItem() {
        return currentItem;
    }

    @Override
    public void notifyDataChanged() {
        effectPanel.refreshSelection();
    }

    @Override
    public boolean isSelected() {
        // True for any panel type other than Empty.
        return currentItem != EffectPanelApi.PanelType.Empty;
    }

    @Override
    public void clearSelection() {
        // Resets the local item first, then the panel's own selection.
        currentItem = EffectPanelApi.PanelType.Empty;
        effectPanel.clearSelection();
    }

    @Override
    public void restoreState(String backRoute, Bundle bundle) {
        effectPanel.openRoute(backRoute, bundle);
    }

    @Override
    public void requestFocus() {
        effectPanel.hideHint();
    }

    // EffectPanelListener: what the panels pick.

    @Override
    public void onEffectSelected(IEffectInfo effectInfo) {
        businessFilterController.showEffect(effectInfo);
    }

    /**
     * Null when a panel only cleared the style (applySticker with resetFilter): nothing to apply.
     */
    @Override
    public void onEffectApplied(IEffectInfo effectInfo) {
        if (effectInfo != null) {
            cameraApiController.applyEffect(effectInfo);
        }
    }

    @Override
    public void onCategoryChanged(String first, String second) {
        businessFilterController.refreshTips();
    }

    /**
     * The beauty panel's compare touch: the original picture shows while it is held.
     */
    @Override
    public void onPanelToggled(boolean touching) {
        // The value is inverted: touching true gives setBeautyEnabled(false), and the release
        // (false) gives true.
        cameraApiController.setBeautyEnabled(!touching);
    }

    /**
     * A panel stored a new level for the item (effect type, id): the camera's effect reads it.
     */
    @Override
    public void setEffectState(int state, long resourceId) {
        cameraApiController.applyDetailValue(state, resourceId);
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        // Unlike onPanelToggled, the switch value is passed through unchanged.
        cameraApiController.setBeautyEnabled(enabled);
    }

    /**
     * The effect of type index is taken off (15: the style, when a beauty item resets it).
     */
    @Override
    public void setIndex(int index) {
        cameraApiController.clearEffect(index);
    }

    /**
     * A slider of the beauty panel: the item's level (0-100), by its id.
     */
    @Override
    public void onValueChanged(long resourceId, int value) {
        cameraApiController.setDetailValue(resourceId, value);
    }

    @Override
    public void showTitle(String message) {
        cameraApiController.showTip(message);
    }

    // PanelStateListener: the panels opening and closing.

    @Override
    public void onSelectionChanged(EffectPanelApi.PanelType item, boolean isLongPress) {
        currentItem = item;
        // Every selection goes to the business controller. Only the style and pure-filter types
        // also mark their user guide as shown; other types mark nothing.
        businessFilterController.setEffectCallback(item);
        if (item == EffectPanelApi.PanelType.StyleType) {
            userGuideController.markStyleShown();
        } else if (item == EffectPanelApi.PanelType.PureFilterType) {
            userGuideController.markPureFilterShown();
        }
    }

    @Override
    public void onShow() {
        settingController.hideOverlay();
    }

    @Override
    public void onHide() {
        businessFilterController.updateTipsState();
    }

    @Override
    public void onReset() {
        // A reset from the panel closes its open filter module, the same call that collapse and
        // dismiss make.
        effectPanel.closeFilterModule();
    }

    @Override
    public void onRefresh() {
        businessFilterController.refreshTips();
    }

    @Override
    public void setEnabledState(boolean enabled) {
        // The panel's enabled state is forwarded to the page controller as whether the page
        // accepts interaction.
        commonMcController.setInteractive(enabled);
    }
}
