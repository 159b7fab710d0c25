/*
 * Wraps the shutter button area of the camera preview as a CameraModule. The base class is given
 * the root view, orientation and camera API controller, and this class supplies a
 * ShutterViewHolder and a ShutterButtonPresenter through its two factory hooks. Every public
 * method then forwards to that presenter and returns its result unchanged, so all shutter,
 * recording and layout behaviour lives in the presenter. Several public names differ from the
 * presenter method they call, so callers should check the forwarded call, not the name.
 */
package com.garreza.beautyplus.mc.preview.shutter.module;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;

import com.garreza.beautyplus.camera.base.CameraModule;
import com.garreza.beautyplus.camera.base.view.CameraViewHolder;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;

public class ShutterModule extends CameraModule {
    /**
     * Set only in createPresenter and never cleared. Any forwarding method called before
     * createPresenter has run throws NullPointerException.
     */
    private ShutterButtonPresenter presenter;
    public ShutterModule(View rootView, int orientation, ICameraApiController controller) {
        super(rootView, orientation, controller);
    }

    @Override
    protected CameraViewHolder createViewHolder(View rootView) {
        // Builds a fresh ShutterViewHolder over rootView on every call.
        return new ShutterViewHolder(rootView);
    }

    @Override
    protected void createPresenter(CameraViewHolder viewHolder, int orientation,
                                   ICameraApiController controller) {
        // A second call swaps in a new presenter, while listeners bound earlier through
        // setShutterListeners were bound to the old one.
        presenter = new ShutterButtonPresenter(viewHolder, orientation, controller);
    }

    public void setShutterListeners(ShutterButton.ShutterNormalVideoListener shutterListener
            , ShutterButton.ShutterLongVideoEventListener shutterConfig) {
        presenter.bindShutterListeners(shutterListener, shutterConfig);
    }

    public void reset(int orientation) {
        presenter.reset(orientation);
    }

    public void clearState() {
        presenter.abortRecording();
    }

    public void startCapture() {
        presenter.forcePressDown();
    }

    /**
     * enableShutter calls onNormalRelease and disableShutter calls toggleRecord, so neither sets
     * an enabled flag in this class.
     */
    public void enableShutter() {
        presenter.onNormalRelease();
    }

    public void disableShutter() {
        presenter.toggleRecord();
    }

    public void showShutterAnimation() {
        presenter.stopRecordingTimer();
    }

    public void hideShutterAnimation() {
        presenter.resumeRecording();
    }

    public void onPhotoStart() {
        presenter.showRecallState();
    }

    public void onPhotoEnd() {
        presenter.onRecordFinish();
    }

    public void startRecordingAnimation() {
        presenter.pauseRecordingAndShow();
    }

    public void stopRecordingAnimation() {
        presenter.pauseRecording();
    }

    public void showCountdown() {
        presenter.discardLastSegment();
    }

    public void hideCountdown() {
        presenter.showRecordIndicator();
    }

    public void resetProgress() {
        presenter.showDecorateMode();
    }

    public void pause() {
        presenter.stopRecordingState();
    }

    public void setMode(int mode) {
        presenter.applyScreenMode(mode);
    }

    public void show() {
        presenter.showAndReset();
    }

    public void hide() {
        presenter.release();
    }

    public void lockShutter() {
        presenter.animateButtonDown();
    }

    public void unlockShutter() {
        presenter.animateButtonUp();
    }

    public void refreshLayout() {
        presenter.playBounceAnimation();
    }

    public void startAnimation(Animation anim) {
        presenter.startAnimation(anim);
    }

    public void setVisibility(int visibility) {
        presenter.setVisibility(visibility);
    }

    public void setSize(int width, int height) {
        presenter.updateModeAndStyle(width, height);
    }

    /**
     * The top-margin value is passed to setRecordOrientation as its only argument.
     */
    public void setTopMargin(int topMargin) {
        presenter.setRecordOrientation(topMargin);
    }

    public void setPressable(boolean pressable) {
        presenter.setButtonClickable(pressable);
    }

    public void setAlpha(float alpha) {
        presenter.setAlpha(alpha);
    }

    /**
     * isRecording reports presenter.isShutterEnabled, while isShutterEnabled below reports
     * hasRecordedSegments, and hasPendingCapture reports presenter.isRecording.
     */
    public boolean isRecording() {
        return presenter.isShutterEnabled();
    }

    public int getViewHeight() {
        return presenter.getViewHeight();
    }

    public void cancelRecord() {
        presenter.markPressTime();
    }

    public void onClickShutter() {
        presenter.fadeOutAndHide();
    }

    public void bindCameraState(VideoRecordResult recordResult) {
        presenter.onRecordEnd(recordResult);
    }

    public boolean isShutterEnabled() {
        return presenter.hasRecordedSegments();
    }

    public void setBusy(boolean busy) {
        presenter.setIndicatorVisible(busy);
    }

    public void updateRotation() {
        presenter.hideRecordControls();
    }

    public void onOrientationChange() {
        presenter.showRecordControls();
    }

    /**
     * Returns the presenter's record size pair as is. Whether it holds a centre point or a width
     * and height is decided by the presenter.
     */
    public Pair<Integer, Integer> getShutterCenter() {
        return presenter.getRecordSize();
    }

    public boolean isEnabledForPhoto() {
        return presenter.hasRecordableState();
    }

    /**
     * The returned mode is the presenter's segment count.
     */
    public int getCurrentMode() {
        return presenter.getSegmentCount();
    }

    /**
     * The result is a boxed Long taken straight from getRecordDuration, so a caller that unboxes
     * it needs it to be non-null.
     */
    public Long getLastTapTime() {
        return presenter.getRecordDuration();
    }

    public void onTouchCancel() {
        presenter.updateButtonMargins();
    }

    public boolean hasPendingCapture() {
        return presenter.isRecording();
    }

}
