/*
 * Runs one face scan: startDetection arms a ten-second timeout, and face frames from the camera
 * recorder, once setRecorder registers the callbacks, are judged by a SmartBeautyResultHandler.
 * Each failing frame maps to one tip on the view; the first passing frame shows a keep-stable tip
 * and, half a second later, applies the parameters to the engine, posts SmartBeautyDetectedEvent
 * and tells the view it succeeded. The detecting flag, checked and cleared under the presenter's
 * lock, lets only one of the timeout and the first passing frame end the scan, and both then drop
 * the recorder callbacks.
 */
package com.garreza.beautyplus.smartbeauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyEngine;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultHandler;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.event.SmartBeautyDetectedEvent;
import com.lemon.faceu.plugin.camera.CameraRecorder;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;

public class SmartBeautyPresenter implements SmartBeautyEngine.EffectListener, SmartBeautyContract.Presenter {
    private static final String TAG = "SmartBeautyPresenter";
    private Runnable timeoutRunnable;
    /**
     * volatile because startDetection writes it on the UI thread while the recorder callbacks,
     * which need not run there, read and clear it.
     */
    private volatile boolean detecting;
    private SmartBeautyContract.View2 view;
    SmartBeautyEngine model;
    /**
     * Ten seconds from startDetection until failure is shown.
     */
    public static final int TIMEOUT_MS = 10000;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private CameraRecorder recorder;
    private SmartBeautyResultHandler detector;
    /**
     * Pause between the keep-stable tip and applying the result.
     */
    private static final int DELAY_MS = 500;

    public SmartBeautyPresenter(@NonNull SmartBeautyContract.View2 view, @NonNull SmartBeautyEngine model) {
        this.view = view;
        this.model = model;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Claim the end of the scan under the lock; if a passing frame already claimed it,
                // do nothing.
                synchronized (SmartBeautyPresenter.this) {
                    if (!detecting) {
                        return;
                    }
                    detecting = false;
                }
                unregisterCallbacks();
                view.showRecognitionFailure();
            }
        };
    }

    public void setRecorder(CameraRecorder recorder) {
        this.recorder = recorder;
        registerCallbacks();
    }

    @Override
    public void bindContext(@NonNull Context context) {
        model.init(context);
    }

    @Override
    public void onDetectorReady(SmartBeautyResultHandler detector) {

    }

    @Override
    public void startDetection() {
        // Marks the scan live and posts the timeout on the main looper; only stopDetection, on a
        // passing frame, removes it.
        detecting = true;
        uiHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void handleResult(SmartBeautyResult smartBeautyResult) {
        FuLog.i(TAG, " onDetectSuccess smartBeautyResult : " + smartBeautyResult);
        // The engine receives the result before the event is posted and before the view finishes
        // the screen.
        model.applyResult(smartBeautyResult);
        EventBus.getInstance().post(new SmartBeautyDetectedEvent());
        view.onRecognitionSuccess();
    }

    @Override
    public void completeRecognition() {
        model.stopEngine();
    }

    @Override
    public void pause() {
        model.pauseEngine();
    }

    private void stopDetection() {
        detecting = false;
        uiHandler.removeCallbacks(timeoutRunnable);
        unregisterCallbacks();
    }

    @Override
    public void resume() {
        model.resumeEngine();
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setDetector(SmartBeautyResultHandler detector) {
        this.detector = detector;
    }

    @Override
    public void onEffectChanged(IEffectInfo effectInfo) {
        view.onEffectSelected(effectInfo);
    }

    private void runOnUiThread(Runnable action) {
        uiHandler.post(action);
    }

    private void registerCallbacks() {
        // Without a recorder nothing is registered, so no tips or results arrive.
        if (this.recorder != null) {
            recorder.regSmartBeautyCallback(new VERecorder.VESmartBeautyCallback() {
                @Override
                public void onResult(@Nullable VESmartBeautyInfo veSmartBeautyInfo) {
                    // Frames that arrive before a handler is set are dropped.
                    if (detector == null) {
                        return;
                    }
                    // The camera is treated as front-facing for every result.
                    boolean isFront = true;
                    detector.applySmartBeauty(veSmartBeautyInfo, isFront);
                }
            });
            recorder.regFaceInfoCallback(new VERecorder.VEFaceInfoCallback() {
                @Override
                public void onResult(
                        @Nullable VEFaceAttributeInfo veFaceAttributeInfo1,
                        @Nullable VEFaceDetectInfo veFaceDetectInfo) {
                    if (detector == null) {
                        return;
                    }
                    // The recorder's face rects are in render pixels; the detector's rect is on screen.
                    recorder.scaleFaceRects(veFaceDetectInfo);
                    // true ends the scan; on false the checks below pick one tip, first match
                    // wins, so a frame with two small faces gets the one-more-people tip. Tips are
                    // shown whether or not a scan is live.
                    if (!detector.processFaceDetect(veFaceAttributeInfo1, veFaceDetectInfo)) {
                        if (!detector.hasFaces()) {
                            FuLog.i(TAG, "NO FACE");
                            view.showNoFaceTip();
                        } else if (detector.getFaceCount() > 1) {
                            FuLog.i(TAG, "TO MANY PERSON");
                            view.showOneMorePeopleTip();
                        } else if (!detector.isFaceInside()) {
                            FuLog.i(TAG, "PLEASE MOVE FACE TO RIGHT RECT");
                            view.showMoveFaceTip();
                        } else if (detector.isFaceSmall()) {
                            view.showCloseCameraTip();
                            FuLog.i(TAG, "PLEASE MOVE FACE CLOSE TO CAMERA");
                        } else if (!detector.isFrontalFace()) {
                            view.showAdjustFaceTip();
                            FuLog.i(TAG, "PLEASE FORWARD TO CAMERA");
                        } else {
                            view.showAdjustFaceTip();
                            FuLog.i(TAG, "NO TIP");
                        }

                    } else {
                        // Same lock as the timeout, so only one of the two ends the scan; later
                        // passing frames return here.
                        synchronized (SmartBeautyPresenter.this) {
                            if (!detecting) {
                                return;
                            }
                            detecting = false;
                        }
                        // Cancels the pending timeout and drops the recorder callbacks.
                        stopDetection();
                        view.showKeepStableTip();
                        // handleResult runs on the main looper after DELAY_MS and reads the
                        // handler's parameters at that moment.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleResult(detector.getSmartBeautyParams());
                            }
                        }, DELAY_MS);
                        FuLog.i(TAG, "get smart param");
                    }
                }
            });
        }
    }

    /**
     * Turns smart beauty off in the recorder before dropping both callbacks; called from the
     * timeout and from stopDetection.
     */
    public void unregisterCallbacks() {
        if (this.recorder != null) {
            recorder.enableSmartBeauty(false);
            recorder.unRegSmartBeautyCallback();
            recorder.unRegFaceInfoCallback();
        }
    }
}
