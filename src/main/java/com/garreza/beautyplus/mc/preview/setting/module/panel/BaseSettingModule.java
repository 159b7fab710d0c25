/*
 * Gives every SettingModule method a do-nothing default, plus extra no-op hooks beyond the
 * interface for buttons, clicks, alpha, sliding and camera switching, so a subclass overrides only
 * what it needs. The defaults report nothing consumed or showing: input and back handlers,
 * isPanelShowing, isShowing and isButtonSelected return false, and getSettingValue and
 * getBottomOffset return 0. isEnabled is the one default that reports a positive state. The class
 * has no abstract methods, yet being abstract it can only be used through a subclass.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 当前只实现了空方法
 */
public abstract class BaseSettingModule implements SettingModule {
    /**
     * Setting type ids passed to isShowing and getSettingValue. SettingModulesController routes
     * TYPE_EXPOSURE to the grid module and every other type to the camera module.
     */
    public static final int TYPE_LIGHT = 1;
    /**
     * The ids are distinct and run 1 to 8. Routing compares them with ==, so a new type needs a
     * value not already in use.
     */
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_TIMER = 3;
    public static final int TYPE_TOUCH = 4;
    public static final int TYPE_EXPOSURE = 5;
    public static final int TYPE_FOCUS = 6;
    public static final int TYPE_RATIO = 7;
    public static final int TYPE_SPEED = 8;

    /**
     * False means not consumed, so a caller that chains modules with || moves on to the next
     * module.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Returning false leaves back handling to the caller or to the next module.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void updateLayout() {

    }

    @Override
    public boolean isPanelShowing() {
        return false;
    }

    @Override
    public void showPanel() {

    }

    @Override
    public boolean hideOnBack() {
        return false;
    }

    @Override
    public boolean hideOnTouch() {
        return false;
    }

    /**
     * Returns true, so a module that can be disabled must override this; otherwise it always
     * reports enabled.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Not an override: this class does not implement CameraModeController. The grid and other
     * modules override the button and click hooks below; all are no-ops here.
     */
    public void dismissIfShowing() {

    }

    @Override
    public void onCameraChanged(boolean enable) {

    }

    @Override
    public void setAnimated(boolean isAnimated) {

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void updateIcon(boolean isPanelActive, boolean isEnable) {

    }

    /**
     * Not part of SettingModule. SettingModulesController calls a method with this name on its
     * other controller when it forwards setAlphaRatio.
     */
    public void setAlpha(float alpha) {

    }

    public void updateBackground(boolean fullscreen, boolean a916Blured) {

    }

    public void onPreviewToggled(boolean isEnabled) {

    }

    public void disableClick() {

    }

    public void enableClick() {

    }

    /**
     * The bar top argument is ignored, and no offset is reported for any value.
     */
    public int getBottomOffset(int a916BarTop) {
        return 0;
    }

    public void hideButton() {

    }

    public void showButton() {

    }

    public void onShutterEnabled(boolean isEnabled) {

    }

    public boolean isButtonSelected(int keyCode) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void collapseIfSelected() {

    }

    public void collapseOnChange(boolean isChangingCamera) {

    }

    public void onCameraSwitched(boolean isFrontCamera) {

    }

    public void slideToStart() {

    }

    public void slideToEnd() {

    }

    public void onPageReady() {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void onConfigChanged() {

    }

    @Override
    public void setShown(boolean shown) {

    }

    @Override
    public void setPanelState(int state) {

    }

    @Override
    public void onPreviewChanged() {

    }

    /**
     * False for every id, including ids outside TYPE_LIGHT to TYPE_SPEED, until a subclass
     * overrides it.
     */
    @Override
    public boolean isShowing(int settingType) {
        return false;
    }

    @Override
    public void setPanelActive(boolean isActive) {

    }

    @Override
    public void setActive(boolean isActive) {

    }

    @Override
    public void setPanelVisible(boolean isVisible) {

    }

    @Override
    public void setAlphaRatio(float alphaRatio) {

    }

    @Override
    public void setButtonVisible(boolean isVisible) {

    }

    @Override
    public void setSelectedFlag(Boolean selected) {

    }

    @Override
    public void setGridMode(int mode) {

    }

    /**
     * Answers 0 for every type. Callers cannot tell this default from a real stored 0.
     */
    @Override
    public int getSettingValue(int type) {
        return 0;
    }

    @Override
    public void setLabel(String label) {

    }

    @Override
    public void refreshIcon() {

    }

    @Override
    public void setEnabledState(boolean enable) {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onPreviewStart() {

    }

    @Override
    public void onPreviewStop() {

    }

    @Override
    public void onDestroy() {

    }
}
