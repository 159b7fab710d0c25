/*
 * Drives the editing screen for a video imported from the album. It sizes the preview and the
 * export from the file's metadata, plays the video through the effect engine, caps the initial
 * trim range at 60 seconds, and compiles the result with a watermark into the save directory.
 * calculatePictureSize fills videoInfo and the output size and fps; initPictureEditor and
 * saveImage later pass these to the engine. The seek layout listener moves the engine's range and
 * play position, while playbackTimer polls the engine to move the play mark. The saving flag, set
 * by saveImage and cleared by the compile callbacks, makes the engine's render callback push the
 * effect values again during export.
 */
package com.garreza.beautyplus.albumimport;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.videocut.VideoSeekLayout;
import com.garreza.beautyplus.data.StartupHelper;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.liquify.LiquifyCache;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.subscribe.report.SubscribeReporter;
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity;
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.view.TextCheckView;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.MemoryMonitor;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache;
import com.lemon.faceu.plugin.file.VideoEncodeSettingsUtil;
import com.lemon.faceu.plugin.file.WatermarkHelper;
import com.lemon.faceu.sdk.utils.CountdownTimer;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.subscribe.SubscribeListener;
import com.lm.components.subscribe.SubscribeManager;
import com.lm.components.utils.ClickUtils;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.StringUtils2;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEUtils;
import com.ss.android.vesdk.VEWatermarkParam;
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/*
 * 相册导入视频的编辑页面
 */
public class GalleryVideoFragment extends GalleryFragment {
    private static final String TAG = "GalleryVideoFragment";

    private View rootView;
    private float progressOffset = 0.f;
    private boolean initialized = false;
    private TextCheckView cutTabView;

    /**
     * Full source length in ms, read from videoInfo in initPictureEditor. requestRender compares
     * it with cutDurationMs to decide whether a trim alone counts as a change.
     */
    private int videoDuration = 0;
    private int originalWidth = 0;
    private int originalHeight = 0;
    /**
     * Length in ms of the kept range. onSeekRangeChanged stores its second argument here and adds
     * it to the start to get the end time, so the value acts as a length. It is also the divisor
     * for the play-mark fraction.
     */
    private float cutDurationMs = 60000;
    public static final int NO_TIME = -1;
    public static final float NO_PROGRESS = 0f;
    private float lastSeekPos = 0;
    /**
     * Filled by VEUtils.getVideoFileInfo in calculatePictureSize. Only the indexes below are read, so
     * the array must keep at least 8 slots.
     */
    private int[] videoInfo = new int[11];
    /**
     * These three stay at their defaults until calculatePictureSize derives them from the source.
     */
    private int outputWidth = 720;
    private int outputHeight = 1080;
    private int fps = 30;

    private TextView savingProgressText;

    private boolean paused;

    /**
     * True from the start of saveImage until compileVideo reports done or an error.
     * onRenderComplete acts only while it is true.
     */
    boolean saving = false;

    private RelativeLayout vipTipLayout;
    private TextView vipButton;

    /**
     * Disposed in releaseResource when non-null.
     */
    private Disposable saveDisposable;

    static {
        // Runs once when the class is loaded, before any instance exists.
        StartupHelper.init();
    }

    // videoInfo 中各项的下标
    private static int videoWidthIndex = 0;//0
    private static int videoHeightIndex = 1;//1
    private static int videoRotationIndex = 2;//2
    private static int videoDurationIndex = 3;//3
    /**
     * Slots 4 to 6 and those after 7 are not read here.
     */
    private static int videoFpsIndex = 7;//7

    /**
     * Kept in a field so that onDetach removes the same listener instance that initViews added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * vipTipLayout and vipButton come from bindViews, so they must be bound before this runs if
     * the tip is to be shown.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        this.rootView = rootView;
        cutTabView = (TextCheckView) rootView.findViewById(R.id.tv_cut);
        cutTabView.setVisibility(View.VISIBLE);
        btnLiquify.setVisibility(View.GONE);

        // Passes the current videoDuration, which is 0 until initPictureEditor has read it from
        // videoInfo.
        seekViewCut.bindVideo(mPicturePath, videoDuration);
        seekViewCut.setmOnVideoSeekBarSeekListener(new VideoSeekLayout.OnSeekListener(){
            @Override
            public void onSeekRangeChanged(float startPosStartPos, float endPos) {
                // Example: start 5000 and length 20000 limit the engine to 5000..25000 ms. The
                // effect values are then applied again and playback restarts.
                cutDurationMs = endPos;
                requestRender();
                effectEngine.setFilterFile(mPicturePath, (int)startPosStartPos, (int)(startPosStartPos + endPos));
                composer.applyValues(effectValues);
                composer.refreshEffects();
                play();
                FuLog.d("GalleryVideoFragment","onVideoSeekBarSeek"+ startPosStartPos + "  " + endPos);
            }

            @Override
            public void onScrollIdle() {
                // Pausing also stops playbackTimer, so the play mark stops moving while the seek
                // layout is idle.
                pause();
                FuLog.d("GalleryVideoFragment","onTouchButtonListener");
            }

            @Override
            public void onPlayMarkChanged(float updatepos, boolean bIsMove){
                // Skips repeat reports at the same position when bIsMove is false. lastSeekPos is
                // updated only after this check.
                if(bIsMove == false && lastSeekPos == updatepos){
                    return;
                }

                lastSeekPos = updatepos;
                if(bIsMove == false){
                    // With bIsMove false the seek uses the OnGoing mode with no callback. With
                    // bIsMove true it uses LastSeek, and the callback resumes playback.
                    effectEngine.seekTo((int)updatepos, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_OnGoing, null);
                }else{
                    effectEngine.seekTo((int)updatepos, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek, new VEListener.VEEditorSeekListener() {
                        @Override
                        public void onSeekDone(int i) {
                            // A non-zero result is only logged; play() runs whether the seek
                            // succeeded or not.
                            if(i != 0){
                                FuLog.e(TAG, "onSeekDone: failed");
                            }

                            play();
                        }
                    });
                }
                FuLog.d("GalleryVideoFragment","onPlaySeek "+ updatepos + "isFinish " + bIsMove);
            }
        });

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int curHeight = rootView.getHeight();
                // Lays out again only when the root has a real height that differs from the last
                // one seen, so ordinary layout passes do not repeat layoutPreview.
                if (curHeight != 0 && realScreenHeight != curHeight) {
                    realScreenHeight = curHeight;
                    layoutPreview();
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (shouldShowVipTip()) {
            vipTipLayout.setVisibility(View.VISIBLE);
            SubscribeReporter.INSTANCE.setEnterFrom("video_album");
            SubscribeReporter.INSTANCE.reportShow("video_album", null, null);

            vipButton.setClickable(true);
            vipButton.setOnClickListener(v -> onVipClick(v));
        }

        // Reports the page view with the source size, which holds the rotated values only once
        // calculatePictureSize has run.
        Map<String, String> params = new HashMap<>();
        params.put("camera", "none");
        params.put("way", "video");
        params.put("original_resolution", getOriginalResolution());
        ReportManager.report("show_album_edit_page", params);

        // Registered here and removed in onDestroy.
        SubscribeManager.Companion.getInstance().addListener(vipListener);
    }

    private void onVipClick(View view) {
        ClickUtils.recordClick();
        SubscribeReporter.INSTANCE.reportClick("video_album", null, null);
        SubDetailActivity.Companion.start(getContext());
    }

    private SubscribeListener vipListener = new SubscribeListener() {
        // Hides the tip only when the result code is 0 and the user is now a VIP. Errors leave the
        // tip as it is.
        @Override
        public void onSuccess(int i, JSONObject jsonObject) {
            if (i == 0 && SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser()) {
                vipTipLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(int i, JSONObject jsonObject, String s) {

        }
    };

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);

        exportProgressView = contentView.findViewById(R.id.gallery_video_save_loading);
        savingProgressText = contentView.findViewById(R.id.tv_saving_gallery_video_progress);

        vipTipLayout = contentView.findViewById(R.id.layout_gallery_vip_tip);
        vipButton = contentView.findViewById(R.id.gallery_vip_btn);
    }

    private void play() {
        // Sets both smoothing levels again before each start of playback, then restarts the timer
        // that moves the play mark.
        effectEngine.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_PARAM_BASE_SMOOTH_LEVEL, 5.5f);
        effectEngine.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_PARAM_EXTRA_SMOOTH_LEVEL, 3.3f);
        effectEngine.play();
        playbackTimer.startIntervalTimer(0, 50);
    }
    private void pause() {
        // Stops the timer along with the engine, so the play mark stays where playback stopped.
        effectEngine.pause();
        playbackTimer.stopTimer();
    }
    @Override
    protected void requestRender() {
        // Save is enabled by an effect change or by a trim. Example: a 90000 ms video is capped to
        // 60000 in initPictureEditor, so save is enabled even with no effects.
        btnSave.setEnabled(hasEffectChanges() || videoDuration != (int)cutDurationMs);
    }
    @Override
    boolean initPictureEditor() {
        // Uses the output size and fps set by calculatePictureSize. Until that runs they stay at
        // 720x1080 and 30.
        int result = effectEngine.exportVideo(mPicturePath, null, outputWidth, outputHeight, fps, VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL,() -> {
            // The engine calls this after rendering; onRenderComplete does nothing unless a save
            // is running.
            return onRenderComplete();
        });

        FuLog.d(TAG,"preview size " +outputWidth +" "+outputHeight);
        // Reads the duration from videoInfo. It is 0 if calculatePictureSize has not filled it yet.
        videoDuration = videoInfo[videoDurationIndex];
        // Starts as the full length, so an untrimmed video does not enable save by itself.
        cutDurationMs = videoDuration ;
        // 最长只截取 60 秒
        if (cutDurationMs > 60000) {
            // Example: a 90000 ms source gets the range 0..60000 and cutDurationMs 60000, so the
            // play-mark fraction is computed against 60 seconds.
            effectEngine.setFilterFile(mPicturePath, 0, 60000);
            cutDurationMs = 60000;
        }

        // The timer starts before the result is checked, so it runs even when exportVideo failed.
        playbackTimer.startIntervalTimer(100, 50);

        // On failure the toast and onFinish happen only if the file still exists. If it is gone,
        // the method just returns false.
        if (result != 0) {
            if (FileUtils.fileExists(mPicturePath)) {
                Toast.makeText(getContext(),getString(R.string.str_file_breakdown),Toast.LENGTH_SHORT).show();
                onFinish();
                FuLog.e(TAG, "init video editor failed, path:%s, width:%d, height:%d", mPicturePath, mPictureWidth, mPictureHeight);
            }
            return false;
        }
        return true;
    }
    /**
     * During a save, sets id 90035 to 0 and then pushes and syncs all effect values, so the frames
     * being compiled carry the current values.
     */
    private Unit onRenderComplete() {
        if (saving) {
            composer.updateValue(90035L, 0);

            composer.applyValues(effectValues);
            composer.refreshEffects();
            composer.syncEffects();
        }
        return null;
    }
    /**
     * Runs on the main looper. Each tick turns the engine position into a fraction of the kept
     * length; for example, 15000 of 60000 gives 0.25. Ticks with a non-positive length or a
     * negative position are skipped.
     */
    com.lemon.faceu.sdk.utils.CountdownTimer playbackTimer = new com.lemon.faceu.sdk.utils.CountdownTimer(Looper.getMainLooper(), new CountdownTimer.TimeoutListener() {

        @Override
        public void onTimeout() {
            int curPos = effectEngine.getCurPosition();
            if (!(cutDurationMs <= 0) && curPos >= 0) {
                float seekPos = curPos / cutDurationMs;
                seekViewCut.setCurrentPos(seekPos);
            }
        }
    });
    @Override
    protected float getFaceProportion() {
        return progressOffset;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared liquify cache and unregisters vipListener, the listener added in
        // initViews.
        LiquifyCache.getInstance().clear();

        SubscribeManager.Companion.getInstance().removeListener(vipListener);
    }

    @Override
    void onFaceWeightDetected(float progress) {

    }

    protected void refreshLayout() {
        layoutPreview();
    }

    @Override
    protected void calculatePictureSize() {
        VEUtils.getVideoFileInfo(mPicturePath, videoInfo);
        for (int s : videoInfo) {
            FuLog.d(TAG,"video info" + s);
        }
        int finalWidth = 0;
        int finalHeight = 0;
        mPictureHeight = videoInfo[videoHeightIndex];
        mPictureWidth = videoInfo[videoWidthIndex];
        FuLog.d(TAG, "calculatePictureSize: picture height = " + mPictureHeight + " width = " + mPictureWidth);

        int rotation = videoInfo[videoRotationIndex];
        FuLog.d(TAG, "calculatePictureSize: rotation = " + rotation);
        // Only 90 and 270 swap the sides; other rotation values keep the stored width and height.
        if (rotation == 90 || rotation == 270) {
            int temp = mPictureWidth;
            mPictureWidth = mPictureHeight;
            mPictureHeight = temp;
        }

        // Keeps the upright source size for getOriginalResolution before mPictureWidth and
        // mPictureHeight are replaced by the display size below.
        originalWidth = mPictureWidth;
        originalHeight = mPictureHeight;
        outputHeight = mPictureHeight;
        outputWidth = mPictureWidth;
        fps = videoInfo[videoFpsIndex];

        // 输出短边不超过 720
        if (outputWidth < outputHeight) {
            if (outputWidth > 720) {
                outputWidth = 720;
                // Multiplies before dividing and uses the uncapped source sides, so integer
                // division loses as little as possible. A landscape 1920x1080 gives 1280x720 by
                // the same rule.
                outputHeight =  outputWidth * mPictureHeight / mPictureWidth;
            }
        }else {
            if (outputHeight > 720) {
                outputHeight = 720;
                outputWidth =  outputHeight * mPictureWidth / mPictureHeight;
            }
        }

        // Only higher rates are lowered; a source below 30 fps keeps its own rate.
        if (fps > 30) {
            fps = 30;
        }

        // Uses the upright source size, before it is replaced by the display size.
        destSizeRenewed = mPictureWidth > maxOutputEdge || mPictureHeight > maxOutputEdge;
        // Fits the preview to the screen width when the frame is wider than the screen allows, and
        // otherwise to the display height, keeping the aspect ratio either way.
        if (isWiderThanScreen(mPictureWidth, mPictureHeight)) {
            float scale = CommonScreenUtils.getScreenWidth() / (float) mPictureWidth;
            finalWidth = CommonScreenUtils.getScreenWidth();
            finalHeight = (int)((float) mPictureHeight * scale);
        } else {
            float scale = getDisplayHeight() / (float) mPictureHeight;
            finalHeight = getDisplayHeight();
            finalWidth = (int)(mPictureWidth * scale);
        }

        // From here mPictureWidth and mPictureHeight hold the on-screen preview size that
        // getPictureSize returns, not the video size.
        mPictureWidth = finalWidth;
        mPictureHeight = finalHeight;
        FuLog.d(TAG, "calculatePictureSize: finalHeight = " + finalHeight + " finalWidth = " + finalWidth);
    }

    @Override
    protected Point getPictureSize() {
        return new Point(mPictureWidth, mPictureHeight);
    }

    @Override
    public void saveImage() {
        String fileName = CommonFileUtils.createFileName();

        String dir = CommonFileUtils.getSaveDir(true);
        StringUtils2.ensureDir(dir);
        String videoPath = dir + "/" + fileName + ".mp4";

        Log.d(TAG, videoPath);
        // Set before compiling starts so that render callbacks fired during the export see it.
        saving = true;

        // The watermark is sized from outputWidth and uses the source rotation, the same rotation
        // passed to the encode settings.
        VEWatermarkParam param = WatermarkHelper.INSTANCE.createWatermarkParam(CameraFrameCache.getWatermark(), outputWidth, 20, 750, videoInfo[videoRotationIndex]);
        FuLog.d(TAG,"save size " +outputWidth +" "+outputHeight);
        effectEngine.compileVideo(videoPath, null, VideoEncodeSettingsUtil.INSTANCE.createCustomSettings(videoInfo[videoRotationIndex], outputWidth, outputHeight, fps, mPicturePath, param),
                new VEListener.VEEditorCompileListener() {
                    @Override
                    public void onCompileError(int error, int ret, float progress, String msg) {
                        FuLog.d(TAG, "save video error " + msg);
                        saving = false;
                        onSaveFailure();
                    }

                    @Override
                    public void onCompileDone() {
                        FuLog.d(TAG, "save video done");
                        // Adds the new file to the media store before onSaveSuccess runs.
                        CommonFileUtils.scanFileToMediaStore(FuCore.getInstance().getContext(), videoPath);
                        saving = false;
                        onSaveSuccess();
                    }
                    @Override
                    public void onCompileProgress(float progress) {
                        FuLog.d(TAG, "progress" + progress);
                        // Progress is a fraction; 0.437 shows as 43%, because the cast to int
                        // truncates.
                        String text = String.format(FuCore.getInstance().getContext().getString(R.string.str_video_saving), (int)(progress * 100)) +"%";
                        savingProgressText.setText(text);
                    }
                });

        // Records the raw source pixel count, for example 1920*1080 = 2073600. Rotation does not
        // change the product.
        MemoryMonitor.INSTANCE.recordVideoSize(videoInfo[videoWidthIndex]*videoInfo[videoHeightIndex]);
    }

    @Override
    protected void adjustBarLayout() {

        // Half of the vertical space left around the preview. When this is smaller than the bar
        // height, both bars are raised by this amount, plus 44dp when the VIP tip is shown.
        int offset = (getDisplayHeight() - mPictureHeight) / 2;
        Context context = FuCore.getInstance().getContext();
        if (offset < (int) context.getResources()
                .getDimension(R.dimen.gallery_adjust_bar_height)) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) adjustBarContainer.getLayoutParams();
            layoutParams.bottomMargin += offset;
            if (shouldShowVipTip()) {
                layoutParams.bottomMargin += CommonScreenUtils.dpToPx(44f);
            }

            adjustBarContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 =
                    (RelativeLayout.LayoutParams) filterLevelBar.getLayoutParams();
            layoutParams1.bottomMargin += offset;
            if (shouldShowVipTip()) {
                layoutParams1.bottomMargin += CommonScreenUtils.dpToPx(44f);
            }
            filterLevelBar.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public void releaseResource() {
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        play();

        if (paused) {
            paused = false;
        }
    }

    @Override
    protected void onFragmentInvisible(FuFragment targetFragment) {
        // Stops the engine and the timer; onFragmentVisible later restarts them.
        super.onFragmentInvisible(targetFragment);
        pause();
        paused = true;
    }

    private boolean shouldShowVipTip() {
        // True only when config feature 3 is on and the current user is not a VIP.
        return VipConfigManager.INSTANCE.hasFeature(3) && !SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser();
    }

    @Override
    protected Map<String, String> getReportMap() {
        Map<String, String> params = new HashMap<>();
        params.put("way", "video");
        params.put("video_duration", videoDuration + "");
        params.put("cut_duration", (int)cutDurationMs + "");
        return params;
    }

    @Override
    protected boolean handleBackPress() {
        // While the tip is shown, back opens the subscription dialog and returns true, so the base
        // handler never runs; it returns true even when there is no activity to show the dialog
        // in.
        if (shouldShowVipTip()) {
            if (getActivity() != null) {
                SubscribeDialogState.INSTANCE.show(getActivity(), 3, true);
            }
            return true;
        }
        return  super.handleBackPress();
    }

    @Override
    protected String getResolution() {
        // Size of the export, such as "720x1280" for a portrait 1080x1920 source.
        return outputWidth + "x" + outputHeight;
    }

    @Override
    protected String getOriginalResolution() {
        return originalWidth + "x" + originalHeight;
    }

    @Override
    protected int getInitialTab() {
        // Opens the screen on the cut tab, which initViews makes visible.
        return R.id.tv_cut;
    }
}
