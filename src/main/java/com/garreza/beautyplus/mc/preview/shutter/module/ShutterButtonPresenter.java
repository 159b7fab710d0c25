/*
 * Drives the shutter area of the camera preview for segmented video recording: it wires click and
 * tick listeners on the views held by ShutterViewHolder, keeps recorded segments in a
 * BreakPointList, and updates the elapsed-time label, the recall and finish controls and the icon
 * colours. Segment timing is shared state: recordStartTime and the model's start time are stamped
 * when a segment starts or resumes, the model's end time when it pauses, and each tick adds the
 * model's total time to the current segment's elapsed time. Segments enter the model in
 * onRecordEnd, and combining runs on a background thread that posts its result back to the main
 * thread through the long-video listener. bindShutterListeners must run before any callback that
 * uses videoListener, which is null until then.
 */
package com.garreza.beautyplus.mc.preview.shutter.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.camera.base.CameraPresenter;
import com.garreza.beautyplus.camera.base.view.CameraViewHolder;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.setting.module.panel.AutoHideTimer;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.faceu.anim.RecordPointAnimator;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.ContentDescUtils;

class ShutterButtonPresenter extends CameraPresenter {
    private static final String TAG                = "ShutterBtnPresenter";

    /**
     * Cast from the holder given to the constructor; every view access in this class goes through
     * it.
     */
    private ShutterViewHolder views;
    /**
     * Recorded segments: their total time feeds the time label, and the last one supplies the
     * metadata copied into the combined result.
     */
    private BreakPointList recordModel;
    /**
     * Uptime in ms when the current segment started or resumed; startRecordTimer and pauseRecordUi
     * set it, and each tick subtracts it from the reported duration.
     */
    private long         recordStartTime           = 0;
    private ObjectAnimator scaleAnimator;
    /**
     * Set by applyScreenMode; chooses the white or black drawable every time the recall icon is
     * changed.
     */
    private boolean      useWhiteIcons            = false;
    /**
     * Raised when the button reports the recording finished, so that the next onRecordEnd combines
     * after the last segment is stored, then lowered.
     */
    private boolean pendingCombine             = false;
    /**
     * True between animateButtonDown and animateButtonUp; while true, showRecordTimer leaves the
     * red point and the time label hidden.
     */
    private boolean isShrunk                = false;
    /**
     * Both sets are created on first use, run for 300 ms and are reused; starting one cancels the
     * other if it is still running.
     */
    private AnimatorSet hideAnimatorSet;
    private AnimatorSet showAnimatorSet;
    private ICameraApiController        recordController   = null;
    private RecordPointAnimator recordTimeHelper;
    private int screenMode = 1;
    /**
     * Changed only by updateButtonMargins, and only when the mode crosses into or out of 3, so it
     * records which margin layout is currently applied.
     */
    private int lastScreenMode = 1;
    /**
     * Null until bindShutterListeners; the recall and effects click handlers and the combine
     * callbacks call it without a check.
     */
    private ShutterButton.ShutterLongVideoEventListener videoListener;

    public ShutterButtonPresenter(CameraViewHolder camerViewContainer, int shutterType, ICameraApiController recordController) {
        super(camerViewContainer, shutterType);
        views = (ShutterViewHolder) camerViewContainer;
        recordModel = new BreakPointList();
        this.recordController = recordController;
        ContentDescUtils.setContentDescription(views.shutterButton,"main_button_shutter");

        // Recall click depends on the button state: in state 2, the value isRecording tests, it
        // asks the listener to start a recall and may show the one-time tip; in state 3 it undoes
        // and hides the tip; any other state does nothing.
        views.recallButton.setOnClickListener((View v) -> {
            if (views.shutterButton.recordState == 2) {
                videoListener.onRecallStart();
                showRecallTipOnce();
            } else if (views.shutterButton.recordState == 3) {
                videoListener.onUndo();
                views.recallTipLayout.setVisibility(View.GONE);
            }
        });

        // Finish click pauses the button, switches the recall icon back to the pause drawable,
        // reports a new segment and starts combining on a background thread.
        views.effectsButton.setOnClickEffectButtonListener(() -> {
            views.shutterButton.pauseRecording();
            views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
            videoListener.onSegmentAdded();
            combineVideoAsync();
        });
    }

    /**
     * Normal-video events go straight to the button, while the long-video listener is also kept
     * for the presenter's own callbacks. It ends by disabling the button's up-click and hiding the
     * timer and the recall and finish controls.
     */
    public void bindShutterListeners(ShutterButton.ShutterNormalVideoListener butterVideoListener, ShutterButton.ShutterLongVideoEventListener longVideoEventListener) {
        views.shutterButton.setShutterNormalVideoEventListener(butterVideoListener);
        videoListener = longVideoEventListener;
        views.shutterButton.setShutterButtonLongVideoEventListener(videoListener);
        views.shutterButton.setShutterLongVideoTimeListener(new ShutterButton.ShutterLongVideoTimeListener() {
            @Override
            public void onTimeTick(long curDuration) {
                // The first tick after the timer was hidden, while the button is showing, restarts
                // the timer, which also resets recordStartTime to now.
                if (views.recordTimeText.getVisibility() == View.GONE && views.shutterButton.getVisibility() == View.VISIBLE) {
                    startRecordTimer();
                }

                // Elapsed time is this segment's time since recordStartTime plus the stored
                // segments' total; nothing is shown or reported until it passes one second.
                if (curDuration - recordStartTime + recordModel.getTotalTime() > 1000) {
                    // Example: 4500 ms in this segment plus a 3000 ms total gives 7500 ms, so
                    // recordTime is 7 and the label reads "00:07"; a 75 s total gives "01:15".
                    int recordTime = (int) ((curDuration - recordStartTime + recordModel.getTotalTime()) / 1000);
                    videoListener.onStateChanged(recordTime);
                    if (recordTime <= 9) {
                        views.recordTimeText.setText("00:0" + String.valueOf(recordTime));
                    } else if (recordTime < 60) {
                        views.recordTimeText.setText("00:" + String.valueOf(recordTime));
                    } else {
                        // Minutes are padded to two digits but not capped, so 605 s gives "10:05"
                        // and 6000 s gives "100:00".
                        int miniute = recordTime / 60;
                        int second = recordTime % 60;
                        views.recordTimeText.setText((miniute < 10 ? "0" + miniute : miniute)
                                + ":"
                                + (second < 10 ? "0" + second : second));
                    }
                }
            }

            @Override
            public void onRecordFinished() {
                // The flag is raised before the listener calls, so the onRecordEnd that delivers
                // the final segment will combine.
                pendingCombine = true;
                longVideoEventListener.onRecordingTap();
                longVideoEventListener.onSegmentAdded();
            }
        });

        views.shutterButton.setUpClickAble(false);
        hideRecordTimer();
        views.recallLayout.setVisibility(View.GONE);
        views.finishLayout.setVisibility(View.GONE);
    }

    public void stopRecordingState() {
        views.shutterButton.stopRecordingState();
    }

    /**
     * The button is made visible before reset(1002) and stopRecordingState run on it; the model
     * and the timer are left as they are.
     */
    public void showAndReset() {
        views.shutterButton.setVisibility(View.VISIBLE);
        views.shutterButton.reset(1002);
        views.shutterButton.stopRecordingState();
        onStateReset();
    }

    public void release() {

    }

    /**
     * restore the shutter button to standard state.
     */
    public void reset(int otherMode) {
        if (views.shutterButton != null) {
            views.shutterButton.reset(otherMode);
        }
        onStateReset();
    }

    private void onStateReset() {
    }

    /**
     * Clear-all is sent only when the button state is not 0; the model and the timer are not
     * touched here.
     */
    public void abortRecording() {
        if (views.shutterButton.recordState != 0) {
            videoListener.onClearAll();
        }
    }

    public void forcePressDown() {
        views.shutterButton.forcePressDown();
    }


    /**
     * The follow-up is posted to the button's message queue, so it runs after the current press-up
     * handling returns.
     */
    public void onNormalRelease() {
        views.shutterButton.forcePressUp();
        views.shutterButton.post(new Runnable() {
            @Override
            public void run() {
                onStateReset();
            }
        });
    }

    /**
     * Modes 0 and 3, and mode 1 on a fold screen, get white icons, white texts and a 30%-black
     * text shadow; other modes get dark icons, the non-fullscreen colour and a transparent shadow.
     * The recall icon uses the recall drawable only in state 3.
     */
    public void applyScreenMode(int screenMode) {
        this.screenMode = screenMode;
        boolean isFoldScreenSingleScreen = DeviceCompat.isFoldScreen() && screenMode == 1;
        useWhiteIcons = screenMode == 0 || screenMode == 3 || isFoldScreenSingleScreen;
        views.shutterButton.setFullScreen(isFullScreenStyle(screenMode));
        views.decorateButton.setBackgroundResource(useWhiteIcons ? R.drawable.record_combine_loading_full : R.drawable.record_combine_loading);
        if (views.shutterButton.recordState == 3) {
            views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_recall_white : R.drawable.ic_delete_recall_black);
        } else {
            views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
        }

        int textColor = useWhiteIcons ? (ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.white)) :
                (ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.main_not_fullscreen_color));
        float radius = FuCore.getInstance().getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
        int shadowColor = useWhiteIcons ? (ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.black_thirty_percent)) :
                (ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.transparent));
        views.finishText.setTextColor(textColor);
        views.finishText.setShadowLayer(radius, 0, 0, shadowColor);
        views.recallText.setTextColor(textColor);
        views.recallText.setShadowLayer(radius, 0, 0, shadowColor);
        // The time label follows its own rule: in mode 3 it keeps the non-fullscreen colour even
        // though the icons are white.
        if (screenMode == 0 || (isFoldScreenSingleScreen))
            views.recordTimeText.setTextColor(FuCore.getInstance().getContext().getResources().getColor(R.color.white));
        else
            views.recordTimeText.setTextColor(FuCore.getInstance().getContext().getResources().getColor(R.color.main_not_fullscreen_color));
    }

    /**
     * Same condition as the one that sets useWhiteIcons in applyScreenMode.
     */
    private boolean isFullScreenStyle(int screenMode) {
        return screenMode == 0 || screenMode == 3 || (DeviceCompat.isFoldScreen() && screenMode == 1);
    }


    /**
     * Moves the button down 55 dp, plus CAMERA_MIN_TOP_MARGIN in mode 3, while scaling it to
     * 0.625; the distance is read from screenMode at call time.
     */
    protected void animateButtonDown() {
        isShrunk = true;
        int translationY = CommonScreenUtils.dpToPx(55f);
        if (screenMode == 3) {
            translationY += CameraBgView.CAMERA_MIN_TOP_MARGIN;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(views.shutterButton, "translationY", 0f, translationY);
        ObjectAnimator scale = ObjectAnimator.ofFloat(views.shutterButton, "scale", 1.0f, 0.625f);
        views.shutterButton.refreshLayout();
        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.setDuration(300);
        }
        showAnimatorSet.playTogether(translate, scale);
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }
        showAnimatorSet.start();
    }

    /**
     * Reverse of animateButtonDown, from the same offset back to 0 and from 0.625 back to full
     * scale. If screenMode changed between the two calls, the start offset differs from the one
     * the button was moved to.
     */
    protected void animateButtonUp() {
        isShrunk = false;
        int translationY = CommonScreenUtils.dpToPx(55f);
        if (screenMode == 3) {
            translationY += CameraBgView.CAMERA_MIN_TOP_MARGIN;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(views.shutterButton, "translationY", translationY, 0f);
        ObjectAnimator scale = ObjectAnimator.ofFloat(views.shutterButton, "scale", 0.625f, 1.0f);
        views.shutterButton.refreshView();
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.setDuration(300);
        }
        hideAnimatorSet.playTogether(translate, scale);
        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            showAnimatorSet.cancel();
        }
        hideAnimatorSet.start();
    }

    //弹性动画
    protected void playBounceAnimation() {
        views.shutterButton.stopRecordingState();
        views.shutterButton.reset(1002);
        scaleAnimator = ObjectAnimator.ofFloat(views.shutterButton, "scale", 1.15f, 1.0f);
        scaleAnimator.setDuration(10);
        scaleAnimator.start();
    }

    protected void startAnimation(Animation animation) {
        views.shutterButton.startAnimation(animation);
    }

    /**
     * Recall and finish controls show only when the button is made visible in a non-zero state;
     * every other case hides them, together with the recall tip.
     */
    public void setVisibility(int visibility) {
        views.shutterButton.setVisibility(visibility);
        if (visibility == View.VISIBLE && views.shutterButton.recordState != 0) {
            showRecordControls();
        } else {
            hideRecordControls();
        }
    }

    /**
     * Unlike applyScreenMode, only mode 0 gives a white time label here, and neither useWhiteIcons
     * nor the icons change.
     */
    public void updateModeAndStyle(int shutterType, int screenMode) {
        views.shutterButton.setShutterType(shutterType);
        views.shutterButton.setFullScreen(isFullScreenStyle(screenMode));
        if (screenMode == 0)
            views.recordTimeText.setTextColor(FuCore.getInstance().getContext().getResources().getColor(R.color.white));
        else
            views.recordTimeText.setTextColor(FuCore.getInstance().getContext().getResources().getColor(R.color.main_not_fullscreen_color));
    }

    public void setRecordOrientation(int orientation) {
        views.shutterButton.setShutterType(orientation);
    }

    /**
     * set shutter button clickable true or false.
     */
    public void setButtonClickable(boolean clickable) {
        if (views.shutterButton != null) {
            views.shutterButton.setUpClickAble(clickable);
        }
    }

    /**
     * Returns false rather than throwing when the holder or the button is missing.
     */
    public boolean isShutterEnabled() {
        if (views == null || views.shutterButton == null) {
            return false;
        }
        return views.shutterButton.isUpClickAble();
    }

    /**
     * get the shutter button height
     *
     * @return shutter height
     */
    public int getViewHeight() {

        return views.shutterButton.getViewHeight();
    }

    /**
     * From state 0 this starts recording with the controller's current flash setting and restarts
     * the timer from "00:00"; in any other state it goes through stopRecordingTimer.
     */
    public void toggleRecord() {
        if (views.shutterButton.recordState == 0) {
            views.shutterButton.startRecording(recordController.isFlashOn());
            startRecordTimer();
        } else {
            stopRecordingTimer();
        }
    }

    /**
     * Pauses, then shows the controls and stamps the model's end time through resumeRecordUi;
     * pauseRecording does exactly the same.
     */
    public void pauseRecordingAndShow() {
        views.shutterButton.pauseRecording();
        resumeRecordUi();
    }

    public void pauseRecording() {
        views.shutterButton.pauseRecording();
        resumeRecordUi();
    }

    /**
     * Toggles the button, then pauseRecordUi hides the controls, stamps a new start time and
     * restarts the blink.
     */
    public void stopRecordingTimer() {
        views.shutterButton.toggleRecording();
        pauseRecordUi();
    }

    /**
     * Drops the last break point, notifies the controller once for it, rewinds the button and
     * redraws the label from the remaining total. Example: a 12400 ms total gives "00:12"; unlike
     * the tick handler, a total under one second shows "00:00".
     */
    public void resumeRecording() {
        recordController.onFilterChanged();
        recordModel.removeLastBreakPoint();
        views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
        views.shutterButton.undoLastSegment();
        int recordTime = (int) (recordModel.getTotalTime() / 1000);
        if (recordTime <= 9) {
            views.recordTimeText.setText("00:0" + String.valueOf(recordTime));
        } else if (recordTime < 60) {
            views.recordTimeText.setText("00:" + String.valueOf(recordTime));
        } else {
            int miniute = recordTime / 60;
            int second = recordTime % 60;
            views.recordTimeText.setText((miniute < 10 ? "0" + miniute : miniute)
                    + ":"
                    + (second < 10 ? "0" + second : second));
        }
    }

    /**
     * Puts the button in its recall state and shows the recall drawable in the current colour.
     */
    public void showRecallState() {
        views.shutterButton.setRecallState();
        views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_recall_white : R.drawable.ic_delete_recall_black);
    }

    public void onRecordFinish() {
        hideRecordControls();
        hideRecordTimer();
        views.decorateButton.setVisibility(View.GONE);
    }

    public void markPressTime() {
        views.shutterButton.markPressTime();
    }

    public boolean isRecording() {
        return views.shutterButton.recordState == 2;
    }

    /**
     * Clears every recording on the button and, through removeLastSegment, empties the whole
     * model.
     */
    public void discardLastSegment() {
        views.shutterButton.clearAllRecording();
        removeLastSegment();
    }

    public void showRecordIndicator() {
        showRecordTimer();
    }

    /**
     * Swaps the shutter for the decorate button and hides the recording controls and the timer.
     */
    public void showDecorateMode() {
        views.shutterButton.setVisibility(View.GONE);
        views.decorateButton.setVisibility(View.VISIBLE);
        views.recallLayout.setVisibility(View.GONE);
        views.finishLayout.setVisibility(View.GONE);
        hideRecordTimer();
    }

    public void setAlpha(float alpha) {
        views.shutterButton.setAlpha(alpha);
    }

    /**
     * Stamps recordStartTime and the model's start time with the same clock, resets the label and
     * hides the recall and finish controls. The blink helper is created on first use, and the
     * timer stays hidden while the button is shrunk.
     */
    private void startRecordTimer() {
        recordStartTime = SystemClock.uptimeMillis();
        views.recordTimeText.setText("00:00");
        showRecordTimer();
        views.recallLayout.setVisibility(View.GONE);
        views.finishLayout.setVisibility(View.GONE);
        recordModel.setStartTime(SystemClock.uptimeMillis());
        if (recordTimeHelper == null) {
            recordTimeHelper = new RecordPointAnimator(FuCore.getInstance().getContext());
        }
        recordTimeHelper.startBlink(views.recordRedPoint);
    }

    /**
     * Runs right after a pause, so the end time stamped here closes the segment that has just
     * stopped.
     */
    private void resumeRecordUi() {
        views.recallLayout.setVisibility(View.VISIBLE);
        views.finishLayout.setVisibility(View.VISIBLE);
        views.recallButton.setImageResource(useWhiteIcons ? R.drawable.ic_delete_pause_white : R.drawable.ic_delete_pause_black);
        recordModel.setEndTime(SystemClock.uptimeMillis());
        if (recordTimeHelper != null) {
            recordTimeHelper.stopBlink(views.recordRedPoint);
        }
    }

    /**
     * Stamps a new segment start and restarts the blink only if a helper exists, meaning
     * startRecordTimer has run before.
     */
    private void pauseRecordUi() {
        views.recallLayout.setVisibility(View.GONE);
        views.finishLayout.setVisibility(View.GONE);
        recordStartTime = SystemClock.uptimeMillis();
        recordModel.setStartTime(SystemClock.uptimeMillis());
        if (recordTimeHelper != null) {
            recordTimeHelper.startBlink(views.recordRedPoint);
        }
    }


    /**
     * The controller is notified once per segment before the model is cleared, because the count
     * has to be read while the segments are still there.
     */
    private void removeLastSegment() {
        removeSegmentsFromModel();
        recordModel.clear();
        hideRecordTimer();
        if (recordTimeHelper != null) {
            recordTimeHelper.stopBlink(views.recordRedPoint);
        }
    }

    private void removeSegmentsFromModel() {
        int count = recordModel.getCount();
        for (int i = 0; i < count; i++) {
            recordController.onFilterChanged();
        }
    }


    /**
     * The 100 ms fade starts, but setVisibility(GONE) runs at once, which also hides the controls
     * and the recall tip.
     */
    public void fadeOutAndHide() {
        Animation fadeOut = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), android.R.anim.fade_out);
        fadeOut.setDuration(100);
        startAnimation(fadeOut);
        setVisibility(View.GONE);
    }

    /**
     * 记录段录完，存入model
     */
    public void onRecordEnd(VideoRecordResult result) {
        if (result.isSuccess()) {
            VideoBreakPoint breakPoint = new VideoBreakPoint(result,recordModel.getDuration(),
                    views.shutterButton.getRecordAngel(),result.getOrigDegree(),result.getPhoneDirection(), SelectedFilterStorage.getInstance().getSelectedIdForType(15));
            recordModel.addBreakPoint(breakPoint);
            Log.d(TAG, "recordEnd: " + result.getVideoPath());
            Log.d(TAG, "recordEnd: video duration = " + result.getVideoDuration());
            Log.d(TAG, "recordEnd: anim  duration = " + recordModel.getDuration());
        }
        // Combining comes after the add, so getLastBreakPoint sees the segment that has just
        // ended.
        if (pendingCombine) {
            combineVideoAsync();
            pendingCombine = false;
        }
    }

    public boolean hasRecordedSegments() {
        return recordModel.getVideoPaths().size() > 0;
    }

    private void combineVideoAsync() {
        AsyncExecutor.execute(this::combineVideo, "combine video");
    }

    /**
     * Builds the result from the first two filter names, or from empty strings when there are
     * none, copies the last segment's ratio, angles and success flag, and sets the duration to the
     * model total cut to int. Any exception, for example from a filter array with fewer than two
     * entries, is logged and reported as a failed result; both outcomes are posted to the main
     * thread.
     */
    private void combineVideo() {
        try {
            String[] selectedFilterIds = recordController.getFilterNames();
            VideoRecordResult lastRecordInfo = recordModel.getLastBreakPoint().getRecordResult();
            VideoRecordResult finalRecordResult;
            if (selectedFilterIds != null) {
                finalRecordResult = new VideoRecordResult(selectedFilterIds[0], selectedFilterIds[1]);
            } else {
                finalRecordResult = new VideoRecordResult("", "");
            }
            finalRecordResult.setCameraRatio(lastRecordInfo.getCameraRatio());
            finalRecordResult.setOrigDegree(lastRecordInfo.getOrigDegree());
            finalRecordResult.setPhoneDirection(lastRecordInfo.getPhoneDirection());
            finalRecordResult.setSuccess(lastRecordInfo.isSuccess());
            finalRecordResult.setVideoDuration((int) recordModel.getTotalTime());
            finalRecordResult.setFlashOn(recordController.isFlashOn());
            new Handler(Looper.getMainLooper()).post(()->notifyCombineSuccess(finalRecordResult));
        } catch (Exception e) {
            Log.e(TAG, "combine video has exception", e);
            VideoRecordResult result = new VideoRecordResult("", "");
            result.setSuccess(false);
            new Handler(Looper.getMainLooper()).post(()->notifyCombineFailure(result));
        }
    }

    /**
     * Success and failure reach the same listener method; the listener can tell them apart by the
     * result's success flag.
     */
    private void notifyCombineSuccess(VideoRecordResult result) {
        videoListener.onCameraFeature(result);
    }

    private void notifyCombineFailure(VideoRecordResult result) {
        videoListener.onCameraFeature(result);
    }

    public void hideRecordControls() {
        views.recallLayout.setVisibility(View.GONE);
        views.finishLayout.setVisibility(View.GONE);
        hideRecallTip();
    }

    public void showRecordControls() {
        views.recallLayout.setVisibility(View.VISIBLE);
        views.finishLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Showing still depends on isShrunk, so a true argument has no effect while the button is
     * shrunk.
     */
    public void setIndicatorVisible(boolean isVisible) {
        if (isVisible) {
            showRecordTimer();
        } else {
            hideRecordTimer();
        }
    }

    /**
     * Clears the blink animation before hiding, so the red point does not keep animating while it
     * is gone.
     */
    private void hideRecordTimer() {
        views.recordRedPoint.clearAnimation();
        views.recordRedPoint.setVisibility(View.GONE);
        views.recordTimeText.setVisibility(View.GONE);
    }

    private void showRecordTimer() {
        if (!isShrunk) {
            views.recordRedPoint.setVisibility(View.VISIBLE);
            views.recordTimeText.setVisibility(View.VISIBLE);
        }
    }
    public Pair<Integer, Integer> getRecordSize() {
        return recordModel.getFirstOrientation();
    }

    /**
     * The preference defaults to 1, so the tip appears on the first call, and it is set to 0
     * before the fade-in so it never appears again. In mode 3 the bottom margin grows by
     * CAMERA_MIN_TOP_MARGIN on top of its current value. After 2000 ms the tip fades out if it is
     * still visible.
     */
    private void showRecallTipOnce() {
        boolean showRecallTip = PreferenceStore.getInstance().getInt("USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP", 1) == 1;

        if (showRecallTip) {
            if (screenMode == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.recallTipLayout.getLayoutParams();
                layoutParams.bottomMargin += CameraBgView.CAMERA_MIN_TOP_MARGIN;
                views.recallTipLayout.setLayoutParams(layoutParams);
            }

            PreferenceStore.getInstance().setInt("USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP", 0);
            Animation fadeIn = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), android.R.anim.fade_in);
            fadeIn.setDuration(600);
            views.recallTipLayout.startAnimation(fadeIn);
            views.recallTipLayout.setVisibility(View.VISIBLE);

            AutoHideTimer autoHideTimer = new AutoHideTimer(()->{
                if (views.recallTipLayout != null && views.recallTipLayout.getVisibility() == View.VISIBLE) {
                    if (FuCore.getInstance().getContext() != null) {
                        Animation fadeIn1 = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), android.R.anim.fade_out);
                        views.recallTipLayout.startAnimation(fadeIn1);
                    }

                    views.recallTipLayout.setVisibility(View.GONE);
                }
            }, 2000);
            autoHideTimer.start();
        }
    }

    private void hideRecallTip() {
        if (views.recallTipLayout.getVisibility() == View.VISIBLE) {
            views.recallTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the button's isFullProgress value.
     */
    public boolean hasRecordableState() {
        return views.shutterButton.isFullProgress();
    }

    public int getSegmentCount() {
        return recordModel.getVideoPaths().size();
    }

    /**
     * Returns the model's last style id.
     */
    public Long getRecordDuration() {
        return recordModel.getLastStyleId();
    }

    /**
     * Acts only when the mode crosses into or out of 3. Example: lastScreenMode 1 with screenMode
     * 3 sets both bottom margins to their base values plus CAMERA_MIN_TOP_MARGIN and records 3, so
     * a repeated call with mode 3 returns early.
     */
    public void updateButtonMargins() {
        if ((lastScreenMode == 3 && screenMode == 3) ||
                (lastScreenMode != 3 && screenMode != 3)) {
            return;
        }

        lastScreenMode = screenMode;
        RelativeLayout.LayoutParams shutterLayoutParams = (RelativeLayout.LayoutParams) views.shutterButton.getLayoutParams();
        if (screenMode == 3) {
            shutterLayoutParams.bottomMargin = CameraBgView.CAMERA_MIN_TOP_MARGIN + CommonScreenUtils.dpToPx(30f);
        } else {
            shutterLayoutParams.bottomMargin = CommonScreenUtils.dpToPx(30f);
        }

        views.shutterButton.setLayoutParams(shutterLayoutParams);

        RelativeLayout.LayoutParams decorateBtnLayoutParams = (RelativeLayout.LayoutParams) views.decorateButton.getLayoutParams();
        if (screenMode == 3) {
            decorateBtnLayoutParams.bottomMargin = CameraBgView.CAMERA_MIN_TOP_MARGIN + (int) views.decorateButton.getContext().getResources().getDimension(R.dimen.decorate_btn_margin_bottom);
        } else {
            decorateBtnLayoutParams.bottomMargin = (int) views.decorateButton.getResources().getDimension(R.dimen.decorate_btn_margin_bottom);
        }

        views.decorateButton.setLayoutParams(decorateBtnLayoutParams);
    }
}
