/*
 * Runs face detection on a camera recorder and, once the face has stayed acceptable long enough,
 * applies the detected beauty result. attachRecorder registers two recorder callbacks. The
 * smart-beauty callback keeps the last info the detector accepts. The face-info callback either
 * shows a keep-stable tip and posts a delayed task on the main thread, or shows one corrective tip
 * and cancels that task. The task removes the callbacks, applies the last info again and hands the
 * detector's result to the engine and the view.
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
import com.lemon.faceu.plugin.camera.CameraRecorder;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;

public class SmartBeautyV4Presenter implements SmartBeautyEngine.EffectListener, SmartBeautyContract.Presenter {
    private static final String TAG = "SmartBeautyPresenter";
    public static final int MAX_WAIT = 10 * 1000;
    /**
     * Delay in ms from the first passing face check to applying the result. For example, a pass at
     * 0 posts for 1500, a failure at 900 cancels that, and a pass at 1000 posts again for 2500.
     */
    private static final int SMART_PARAM_DELAY = 1500;
    // True while applyParamsTask is posted and waiting to run
    private static boolean paramScheduled = false;

    /**
     * Bound to the main looper, so applyParamsTask always runs on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private SmartBeautyContract.View2 view;
    private SmartBeautyResultHandler detector;
    SmartBeautyEngine engine;
    private volatile boolean stopped;
    private CameraRecorder recorder;
    private Runnable timeoutRunnable;
    /**
     * The last info the detector accepted during the non-final pass. applyParamsTask reads it when
     * it fires.
     */
    private volatile VESmartBeautyInfo lastSmartInfo;
    private Runnable applyParamsTask;

    public SmartBeautyV4Presenter(@NonNull SmartBeautyContract.View2 view, @NonNull SmartBeautyEngine engine) {
        this.view = view;
        this.engine = engine;
    }

    /**
     * Callbacks are registered only when recorder is non-null. Both callbacks return early while
     * detector is null, so setDetector may come before or after this call.
     */
    public void attachRecorder(CameraRecorder recorder) {
        this.recorder = recorder;
        registerCallbacks();
    }

    @Override
    public void bindContext(@NonNull Context context) {
        engine.init(context);
    }

    @Override
    public void setDetector(SmartBeautyResultHandler detector) {
        this.detector = detector;
    }

    @Override
    public void start() {
    }

    @Override
    public void startDetection() {
        stopped = true;
    }

    /**
     * Runs from applyParamsTask after the callbacks are gone. The engine applies the result first,
     * then the detected event is posted on the bus, then the view is told.
     */
    private void onDetectSuccess(SmartBeautyResult smartBeautyResult) {
        com.lemon.faceu.sdk.utils.FuLog.i(TAG, " onDetectSuccess smartBeautyResult : " + smartBeautyResult);
        engine.applyResult(smartBeautyResult);
        com.lemon.faceu.sdk.event.EventBus.getInstance().post(new com.lemon.faceu.common.event.SmartBeautyDetectedEvent());
        view.onRecognitionSuccess();
    }

    @Override
    public void pause() {
        engine.pauseEngine();
    }

    @Override
    public void release() {
    }

    /**
     * Resetting first removes the callbacks and any pending task, so no late face frame can
     * schedule another apply after the engine stops.
     */
    @Override
    public void completeRecognition() {
        resetDetection();
        engine.stopEngine();
    }

    @Override
    public void onDetectorReady(SmartBeautyResultHandler detector) {
    }

    @Override
    public void resume() {
        engine.resumeEngine();
    }

    /**
     * Clears the scheduled flag and the pending task, then turns smart beauty off and removes both
     * recorder callbacks. Before attachRecorder, the task and the recorder are null, so only the
     * flags change.
     */
    public void resetDetection() {
        stopped = false;
        paramScheduled = false;
        if (applyParamsTask != null) {
            uiHandler.removeCallbacks(applyParamsTask);
        }
        unregisterCallbacks();
    }

    @Override
    public void onEffectChanged(IEffectInfo effect) {
        view.onEffectSelected(effect);
    }

    private void registerCallbacks() {
        if (null != recorder) {
            recorder.regSmartBeautyCallback(new VERecorder.VESmartBeautyCallback() {
                @Override
                public void onResult(@Nullable VESmartBeautyInfo smartBeautyInfo) {
                    if (detector == null) {
                        return;
                    }

                    // Only accepted infos replace lastSmartInfo, so a rejected frame leaves the
                    // previous info in place for the final apply.
                    if (detector.applySmartBeauty(smartBeautyInfo, false)) {
                        lastSmartInfo = smartBeautyInfo;
                    }
                }
            });

            // Runs once the face has stayed valid for SMART_PARAM_DELAY ms
            applyParamsTask = new Runnable() {
                @Override
                public void run() {
                    // The reset comes first, so no further callbacks or reposts happen during the
                    // final apply. If no info was ever accepted, lastSmartInfo is still null when
                    // it is passed here.
                    resetDetection();
                    detector.applySmartBeauty(lastSmartInfo, true);
                    onDetectSuccess(detector.getSmartBeautyParams());
                }
            };


            recorder.regFaceInfoCallback(new VERecorder.VEFaceInfoCallback() {
                @Override
                public void onResult(@Nullable VEFaceAttributeInfo veFaceAttributeInfo, @Nullable VEFaceDetectInfo veFaceDetectInfo) {
                    if (detector == null) {
                        return;
                    }

                    recorder.scaleFaceRects(veFaceDetectInfo);
                    if (detector.processFaceDetect(veFaceAttributeInfo, veFaceDetectInfo)) {
                        view.showKeepStableTip();
                        // The flag stops repeated passing frames from reposting, so the delay
                        // counts from the first pass, not from the latest one.
                        if (!paramScheduled) {
                            paramScheduled = true;
                            uiHandler.postDelayed(applyParamsTask, SMART_PARAM_DELAY);
                            com.lemon.faceu.sdk.utils.FuLog.i(TAG, "get smart param");
                        }
                    } else {
                        // Show the tip for the first failed face check
                        do {
                            if (!detector.hasFaces()) {
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "NO FACE");
                                view.showNoFaceTip();
                                break;
                            }

                            if (detector.getFaceCount() > 1) {
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "TO MANY PERSON");
                                view.showOneMorePeopleTip();
                                break;
                            }

                            if (detector.isFaceLarge()) {
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "PLEASE MOVE FACE FAR CAMERA");
                                view.showCompleted();
                                break;
                            }

                            if (detector.isFaceSmall()) {
                                view.showCloseCameraTip();
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "PLEASE MOVE FACE CLOSE TO CAMERA");
                                break;
                            }

                            if (!detector.isFaceInside()) {
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "PLEASE MOVE FACE TO RIGHT RECT");
                                view.showMoveFaceTip();
                                break;
                            }

                            if (!detector.isFrontalFace()) {
                                view.showAdjustFaceTip();
                                com.lemon.faceu.sdk.utils.FuLog.i(TAG, "PLEASE FORWARD TO CAMERA");
                                break;
                            }

                            view.hideRecognition();
                            com.lemon.faceu.sdk.utils.FuLog.i(TAG, "PLEASE SHOW FULL FACE");
                        } while (false);

                        // Any failing frame cancels a pending apply, so the timer starts over on
                        // the next passing frame.
                        if (paramScheduled) {
                            paramScheduled = false;
                            uiHandler.removeCallbacks(applyParamsTask);
                        }
                    }

                    // Runs on every face callback, whether the check passed or failed. A null rect
                    // is sent whenever the face is not centered.
                    if (detector.isFaceCentered()) {
                        view.onFaceRectChanged(detector.getPoseRect());
                    } else {
                        view.onFaceRectChanged(null);
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a recorder. Otherwise it turns smart beauty off before removing both
     * callbacks.
     */
    public void unregisterCallbacks() {
        if (null != recorder) {
            recorder.enableSmartBeauty(false);
            recorder.unRegSmartBeautyCallback();
            recorder.unRegFaceInfoCallback();
        }
    }

}
