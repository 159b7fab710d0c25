/*
 * Adapts the setting-panel callbacks onto an OtherSettingPresenter that it builds from the host
 * view and listener, and most overrides forward to a single presenter call. It also subscribes to
 * "MediaUpdateEvent" on the shared EventBus when constructed and reloads recent media each time
 * the event fires, as well as once in onPageReady. onDestroy is the only place the subscription is
 * removed, so it must be called to drop the listener.
 */
package com.garreza.beautyplus.mc.preview.setting.module.blur;

import android.view.View;

import com.garreza.beautyplus.mc.preview.setting.module.panel.BaseSettingModule;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;

public class OtherSettingController extends BaseSettingModule {
    private static final String TAG = "OtherSettingController";
    /**
     * Created once in the constructor and never replaced, so every callback and the event listener
     * act on the same presenter.
     */
    private OtherSettingPresenter presenter;

    public OtherSettingController(View host, CameraSettingsListener listener) {
        presenter = new OtherSettingPresenter(host, listener);
        // Safe to pass mediaUpdateListener here because field initializers run before the
        // constructor body, so the listener is already assigned.
        EventBus.getInstance().register("MediaUpdateEvent", mediaUpdateListener);
    }

    @Override
    public void onPageReady() {
        // Initial load of recent media; later reloads come from mediaUpdateListener.
        presenter.loadRecentMedia();
    }

    @Override
    public void updateBackground(boolean fullscreen, boolean a916Blured) {
        presenter.applyTheme(fullscreen, a916Blured);
    }

    @Override
    public void onPreviewToggled(boolean isEnabled) {
        presenter.updateBlurBarVisibility(isEnabled);
    }

    /**
     * Shutter state changes are deliberately ignored by this module.
     */
    @Override
    public void onShutterEnabled(boolean isEnabled) {

    }

    @Override
    public void disableClick() {
        presenter.disableGallery();
    }

    @Override
    public void enableClick() {
        presenter.enableGallery();
    }

    @Override
    public void onDestroy() {
        // Must use the same listener instance that was registered in the constructor, or the
        // registration stays behind.
        EventBus.getInstance().unregister("MediaUpdateEvent", mediaUpdateListener);
    }

    /**
     * Each MediaUpdateEvent triggers the same reload that onPageReady performs, keeping the
     * presenter's media view in step with later changes.
     */
    private EventListener mediaUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            FuLog.d(TAG, " updateGalleryIcon ");
            presenter.loadRecentMedia();
            return false;
        }
    };

    @Override
    public void hideButton() {
        presenter.hideControls();
    }

    @Override
    public void showButton() {
        presenter.showControls();
    }

    @Override
    public void setAlpha(float alpha) {
        presenter.setControlsAlpha(alpha);
    }

    @Override
    public void setLabel(String label) {
        presenter.onNewPhotoSaved(label);
    }

    /**
     * A single flag chooses between the presenter's show and hide calls for the gallery preview.
     */
    @Override
    public void setShown(boolean shown) {
        if (shown) {
            presenter.showGalleryPreview();
        } else {
            presenter.hideGalleryPreview();
        }
    }

    @Override
    public void setPanelState(int state) {
        presenter.postBlurBarPosition(state);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        presenter.setBlurButtonVisible(enabled);
    }

    @Override
    public void refreshIcon() {
        presenter.refreshGallery();
    }

    @Override
    public void setSelectedFlag(Boolean b) {
        presenter.closePanel(b);
    }

    @Override
    public void onCameraSwitched(boolean isFrontCamera) {
        // The front-camera flag is passed straight through as the visibility of the long-video
        // tool.
        presenter.setLongVideoToolVisible(isFrontCamera);
    }

    @Override
    public void slideToStart() {
        presenter.animateBlurOn();
    }

    @Override
    public void slideToEnd() {
        presenter.animateBlurOff();
    }
}
