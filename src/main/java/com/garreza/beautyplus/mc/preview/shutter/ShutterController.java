/*
 * Bridges the camera page's shutter button and the camera API: attachView builds a ShutterModule
 * over the page's views and registers two listeners, one for the normal button and one for the
 * long-video button. Both listeners forward taps and holds to cameraApiController, with some
 * long-video callbacks also changing the module's animations. The photoMode and countingDown flags
 * pick which button type reset rebuilds and what isEnabled and isAnimating report. attachView must
 * run before any method that touches shutterModule; only isRecording and getHeight cope with it
 * being null.
 */
package com.garreza.beautyplus.mc.preview.shutter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.module.ShutterButton;
import com.garreza.beautyplus.mc.preview.shutter.module.ShutterModule;
import com.garreza.beautyplus.operation.OperationController;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;

/**
 * The camera page's shutter: builds the ShutterModule over the page's shutter views and turns the
 * button's taps and holds into the camera's capture and recording calls. Its fields are filled by
 * ShutterControllerFactory/ShutterControllerMembersInjector.
 */
public class ShutterController implements IShutterController {

    /**
     * Must be injected before attachView, since attachView passes it to the ShutterModule and
     * every listener calls through it.
     */
    ICameraApiController cameraApiController;
    ICameraTypeController cameraTypeController;
    IReportController reportController;
    IBridgeController bridgeController;
    ICommonMcController commonMcController;
    ISettingController settingController;
    PanelController panelController;
    IBusinessFilterController businessController;
    ICameraBgController backgroundController;
    OperationController operationController;

    /**
     * Null until attachView.
     */
    private ShutterModule shutterModule;
    /**
     * Null until attachView, so isEnabled and isVisible return false before then.
     */
    private View rootView;
    private int orientation;
    /**
     * True selects TYPE_NORMAL and false TYPE_LONG when reset rebuilds the button; it starts true
     * to match the TYPE_NORMAL module built in attachView.
     */
    private boolean photoMode = true;
    /**
     * Set only by startCountdown and cleared by unlockExposure and cancelCountdown; while set,
     * isEnabled returns false and isAnimating returns true.
     */
    private boolean countingDown;

    private final ShutterButton.ShutterNormalVideoListener normalListener = new ShutterButton.ShutterNormalVideoListener() {
        @Override
        public boolean isRecordBlocked() {
            // Uses the same readiness check as isAvailable, so a record is blocked exactly while
            // the camera reports not ready.
            return !cameraApiController.isCameraReady();
        }

        @Override
        public void onRecordStart() {
            cameraApiController.onRecordStart();
        }

        @Override
        public void onRecordStop() {
            cameraApiController.stopRecord();
        }

        @Override
        public void onTakePicture() {
            cameraApiController.onCapturePhoto();
        }
    };

    /**
     * The long-video button: a tap records a segment or pauses it (the recall and finish buttons
     * show); the recall button marks the last segment and a second tap drops it (the presenter asks
     * the camera, through onFilterChanged, to drop the recorder's segment); finish joins them.
     */
    private final ShutterButton.ShutterLongVideoEventListener longVideoListener = new ShutterButton.ShutterLongVideoEventListener() {
        @Override
        public void onSegmentAdded() {
            // The last segment is in (finish, or the ring full): the joining's progress shows.
            shutterModule.resetProgress();
        }

        @Override
        public void onIdleTap() {
            // Starts a segment and disables the shutter; onPausedTap does the same two steps, so
            // resuming after a pause begins a segment the same way as starting from idle.
            cameraApiController.onRecordStart();
            shutterModule.disableShutter();
        }

        @Override
        public void onRecordingTap() {
            // Stops the camera's record and the button's recording animation together.
            cameraApiController.stopRecord();
            shutterModule.stopRecordingAnimation();
        }

        @Override
        public void onPausedTap() {
            cameraApiController.onRecordStart();
            shutterModule.disableShutter();
        }

        @Override
        public void onRecallStart() {
            shutterModule.onPhotoStart();
        }

        @Override
        public void onRecallEnd() {
        }

        @Override
        public void onUndo() {
            shutterModule.hideShutterAnimation();
        }

        @Override
        public void onClearAll() {
        }

        @Override
        public void onStopAll() {
            // Stops the record only; unlike onRecordingTap it leaves the recording animation to
            // the module.
            cameraApiController.stopRecord();
        }

        @Override
        public void onCameraFeature(VideoRecordResult state) {
            // The joined long video goes on as a recorded video does.
            bridgeController.onVideoComposeFinish(state);
        }

        @Override
        public void onLongVideoStopped(boolean duration) {
        }

        @Override
        public void onStateChanged(int recordState) {
        }
    };

    @Override
    public void attachView(View root) {
        rootView = root;
        // Built as TYPE_NORMAL because photoMode starts true.
        shutterModule = new ShutterModule(root, ShutterButton.TYPE_NORMAL, cameraApiController);
        // Both listener fields are set at construction, so they are ready when handed over here.
        shutterModule.setShutterListeners(normalListener, longVideoListener);
        shutterModule.setPressable(true);
    }

    @Override
    public void startRecording() {
        // The camera starts before the animation, so the animation only begins once the record
        // call has been issued.
        cameraApiController.onRecordStart();
        shutterModule.startRecordingAnimation();
    }

    @Override
    public void stopRecording() {
        cameraApiController.stopRecord();
        shutterModule.stopRecordingAnimation();
    }

    @Override
    public void cancelRecording() {
        // Clears only the module's state; unlike stopRecording it makes no camera call.
        shutterModule.clearState();
    }

    @Override
    public void showFocusView() {
        shutterModule.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFocusView() {
        shutterModule.setVisibility(View.GONE);
    }

    @Override
    public void setRecordResult(VideoRecordResult result) {
        shutterModule.bindCameraState(result);
    }

    @Override
    public void playShutterAnimation() {
        shutterModule.showShutterAnimation();
    }

    @Override
    public void lockExposure() {
        shutterModule.lockShutter();
    }

    /** Its one caller is the camera type's switch to picture: the button takes photos again. */
    @Override
    public void unlockExposure() {
        // Unlocks the button, ends the countdown flag and returns to photo mode with the normal
        // button's top margin, undoing startCountdown step for step.
        shutterModule.unlockShutter();
        countingDown = false;
        photoMode = true;
        shutterModule.setTopMargin(ShutterButton.TYPE_NORMAL);
    }

    /**
     * Its one caller is the camera type's switch to long video: the button drops what it held and
     * records segments.
     */
    @Override
    public void startCountdown() {
        // Sets the countdown flag and the long button's layout; photoMode becomes false, so a
        // later reset rebuilds TYPE_LONG.
        countingDown = true;
        shutterModule.showCountdown();
        photoMode = false;
        shutterModule.setTopMargin(ShutterButton.TYPE_LONG);
    }

    @Override
    public void cancelCountdown() {
        countingDown = false;
        shutterModule.hideCountdown();
        // The camera's countdown is stopped as well as the module's view, so neither keeps
        // counting alone.
        cameraApiController.stopCountdown();
    }

    @Override
    public boolean isRecording() {
        // Returns false before attachView rather than failing.
        return shutterModule != null && shutterModule.hasPendingCapture();
    }

    @Override
    public void switchToVideo() {
        photoMode = false;
        // Changes only the mode and the button; countingDown and the top margin are left as they
        // are.
        shutterModule.reset(ShutterButton.TYPE_LONG);
    }

    @Override
    public void switchToPhoto() {
        photoMode = true;
        shutterModule.reset(ShutterButton.TYPE_NORMAL);
    }

    @Override
    public boolean isPhotoMode() {
        // Its callers read true as the long-video shutter (SettingController reports "long_video").
        return !photoMode;
    }

    @Override
    public Pair<Integer, Integer> getPreviewSize() {
        kotlin.Pair<Integer, Integer> size = cameraApiController.getPreviewSize();
        // Converts the camera's kotlin.Pair into the android.util.Pair the interface returns.
        return new Pair<>(size.getFirst(), size.getSecond());
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The orientation is kept and also forwarded to the module as its mode.
        shutterModule.setMode(orientation);
    }

    @Override
    public void releaseCamera() {
        // State is cleared before the module is hidden.
        shutterModule.clearState();
        shutterModule.hide();
    }

    @Override
    public boolean isEnabled() {
        // Requires the root view to exist and be enabled and no countdown to be running; for
        // example, after startCountdown this is false until cancelCountdown or unlockExposure.
        return rootView != null && rootView.isEnabled() && !countingDown;
    }

    @Override
    public boolean isVisible() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateLayout() {
        // A layout update cancels any touch in progress on the button.
        shutterModule.onTouchCancel();
    }

    @Override
    public boolean isAnimating() {
        return countingDown;
    }

    @Override
    public boolean isFlashOn() {
        return cameraApiController.isFlashOn();
    }

    @Override
    public void reset() {
        // Rebuilds the button for the current mode, e.g. after switchToVideo this resets to
        // TYPE_LONG.
        shutterModule.reset(photoMode ? ShutterButton.TYPE_NORMAL : ShutterButton.TYPE_LONG);
    }

    @Override
    public int getHeight() {
        // Returns 0 before attachView.
        return shutterModule == null ? 0 : shutterModule.getViewHeight();
    }

    @Override
    public void setAlpha(float alpha) {
        shutterModule.setAlpha(alpha);
    }

    @Override
    public boolean isAvailable(Context context) {
        // The context is not read; availability depends only on the camera being ready.
        return cameraApiController.isCameraReady();
    }

    @Override
    public void showView() {
        shutterModule.show();
    }

    @Override
    public void showProgress() {
        // Marks the module busy; hideProgress clears the same flag.
        shutterModule.setBusy(true);
    }

    @Override
    public void hideProgress() {
        shutterModule.setBusy(false);
    }
}
