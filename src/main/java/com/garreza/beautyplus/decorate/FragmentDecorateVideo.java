/*
 * Runs the decorate screen for a recorded video, from preview through saving and sharing.
 * parseArguments copies the clip's settings from a DecorateVideoInfo, updateContentRatio reads the
 * real frame size to set previewScale, and initEditor then loads the clip into the editor. Saving
 * and most share routes go through compileVideoAsync, which runs runCompile on a background
 * executor. runCompile either extracts or copies the file when fastCopyMode is set, or runs a full
 * editor compile, and then reports through a SaveCallback. That callback can run off the main
 * thread, so UI work is posted to mUiHandler. The compileFinished flag is set when a compile ends
 * and is consumed by playVideo, which restores the preview track size.
 */
package com.garreza.beautyplus.decorate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.page.BeautyReport;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.decorate.DecorateVideoInfo;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.share.ShareImageHelper;
import com.garreza.beautyplus.share.ShareListView;
import com.garreza.beautyplus.share.ShareType;
import com.garreza.beautyplus.share.ShareView;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.view.CompileProgressView;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.MediaScanner;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper;
import com.lemon.faceu.plugin.editor.EditorServer;
import com.ixdenor.libvideoedit.cache.FileCopier;
import com.lemon.faceu.plugin.file.VideoEncodeSettingsUtil;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.EditFeatureCheck;
import com.lm.components.share.core.ShareContent;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.duoshan.DuoshanShareImpl;
import com.lm.components.share.target.ShareTarget;
import com.lm.components.share.tiktok.TikTokShareTarget;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.ToastUtils;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video version of the decorate fragment. It also receives playback and mute events from the tool
 * panel, and compile results for share exports.
 */
public class FragmentDecorateVideo extends FragmentDecorateBase
        implements FragmentVideoDecTool.ToolCallback, CompileListener {

    static final String TAG = "FragmentDecorate.Video";
    public static final int NO_VALUE = -1;

    /**
     * Source clip path taken from DecorateVideoInfo. It stays empty until parseArguments runs, and
     * the share click handler ignores taps while it is empty.
     */
    String mVideoPath = "";
    String audioPath = "";
    private boolean muted = false;
    /**
     * Taken from isEnableRecordingMp4. When true, runCompile skips the editor compile and only
     * extracts or copies the recorded file.
     */
    private boolean fastCopyMode;
    /**
     * Wall-clock time when startSave began, used to measure how long the save took.
     */
    private long saveStartTime = -1;
    /**
     * Milliseconds the last save took, or -1. For example, a save started at 10,000 and done at
     * 12,500 gives 2500. buildReportJson writes the value and then resets it to -1, so a measured
     * cost reaches only one report.
     */
    private long saveCostMillis = -1;

    /**
     * Keeps track of whether a share export already exists for the current mute state. This
     * fragment, which implements CompileListener, is passed to its constructor.
     */
    private ExportController exportController = new DefaultExportController(this);

    private Button playButton;
    private DecorateVideoInfo videoInfo;
    /**
     * Duration from DecorateVideoInfo.getDuration. It sets the length of the share progress
     * animation and is reported as "duration".
     */
    private int mVideoDuration = 0;
    /**
     * Clip length in milliseconds. Aweme and TikTok shares are refused when it is 3500 or less, so
     * 3500 is blocked and 3501 is allowed.
     */
    private int clipDurationMs = 0;
    private CompileProgressView progressDialog;
    private TextView compileTextView;
    String musicPath;

    /**
     * Set whenever a compile, copy or cancel ends. The next playVideo call clears it and resets
     * the editor track size before playing.
     */
    private boolean compileFinished = false;


    /**
     * Result of one compileVideoAsync call. runCompile calls exactly one of these methods per
     * compile.
     */
    interface SaveCallback {

        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Frame size read by updateContentRatio and passed to setVideoSize. Both stay 0 if the
     * metadata could not be read.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private View topToolsBg = null;

    @Override
    public void onStart() {
        // The tool fragment is set up again on every start, which also resets it to the first tab.
        super.onStart();
        setupToolFragment();
        pendingFinish = true;
    }

    void setupToolFragment() {
        FragmentManager fm = getChildFragmentManager();
        // Reuses a tool fragment already in the container, such as one restored by the fragment
        // manager, so a second copy is not stacked on top. The arguments are only attached to a
        // newly created tool.
        if (fm.findFragmentById(R.id.fl_fragment_tool) == null) {
            decTool = new FragmentVideoDecTool();
            Bundle args = new Bundle();
            args.putInt("decorate_type", decorateType);
            args.putFloat("content_ratio", previewScale);
            args.putInt("camera_ratio", decorateMode);
            decTool.setArguments(args);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_fragment_tool, decTool);
            transaction.commit();

        } else {
            decTool = (FragmentVideoDecTool) fm.findFragmentById(R.id.fl_fragment_tool);
        }


        if (decTool != null) {
            decTool.selectTab(0);
        }
    }

    @Override
    void setupSurfaceView() {
        super.setupSurfaceView();

        // Applies only in camera ratio mode 3 with the special 9:16 surface flag. The top shadow
        // is moved below the surface margin, and its height is the white top background minus that
        // margin, clamped at 0. For example, a background of 120 and a margin of 150 gives -30,
        // which becomes 0.
        if (decorateMode == 3 && CameraBgView.getIsSpecialSurfaceViewFlagWith9To16()) {
            RelativeLayout.LayoutParams shadowTopParams = (RelativeLayout.LayoutParams) topToolsBg.getLayoutParams();
            shadowTopParams.topMargin = CameraBgView.getSurfaceViewMarginTopWith9To16();
            shadowTopParams.height = CameraBgView.getWhiteTopBgHeight() - CameraBgView.getSurfaceViewMarginTopWith9To16();
            shadowTopParams.height = shadowTopParams.height < 0 ? 0 : shadowTopParams.height;
            topToolsBg.setLayoutParams(shadowTopParams);
            topToolsBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any base logic run during creation already sees 0.
        decorateType = 0;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // If "video_info" is absent, every field below keeps its default.
        videoInfo = bundle.getParcelable("video_info");
        if (videoInfo != null) {
            contentTopOffset = videoInfo.getPhoneDirection();
            orientation = videoInfo.getOrigDegress();
            decorateMode = videoInfo.getCameraRatio();
            topOffset = videoInfo.getTopMargin();
            bottomBarHeight = videoInfo.getBottomMargin();
            looksId = videoInfo.getStyleId();

            // A style id of 0 falls back to the filter stored for type 15.
            if (looksId == 0) {
                looksId = SelectedFilterStorage.getInstance().getSelectedIdForType(15);
            }

            isLongVideo = videoInfo.isLongVideo();
            mVideoPath = videoInfo.getVideoPath();
            audioPath = videoInfo.getAudioPath();
            mVideoDuration = videoInfo.getDuration();
            clipDurationMs = videoInfo.getDurationMills();
            surfaceHeightPx = videoInfo.getPreviewH();
            fastCopyMode = videoInfo.isEnableRecordingMp4();

            // A missing source file calls finish(), but the fields above are already assigned and
            // execution continues.
            if (!CommonFileUtils.isFileExist(mVideoPath)) {
                finish();
            }

        }
    }

    @Override
    boolean initEditor(EditorServer editor) {
        // A nonzero return means the clip could not be loaded. The user gets a file-broken toast,
        // the screen finishes, and false tells the caller not to continue.
        int ret = editor.setVideoSize(mVideoPath, audioPath, videoWidth, videoHeight, VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL);
        if (ret != 0) {
            Toast.makeText(getContext(), getString(R.string.str_file_breakdown), Toast.LENGTH_SHORT).show();
            performFinish();
            FuLog.e(TAG, "init video editor failed, path:%s, width:%d, height:%d", mVideoPath, videoWidth, videoHeight);
            return false;
        }

        return true;
    }

    @Override
    SurfaceView getSurfaceView() {
        return rootView.findViewById(R.id.sv_decorate_video);
    }

    @Override
    protected ShareListener createPresenter() {
        // The share reporter is built with the long-video flag, so its events can tell long clips
        // from short ones.
        return new VideoShareReporter(isLongVideo);
    }

    @Override
    protected void onSaveStart() {
        super.onSaveStart();
        // Playback toggling is blocked while a save is running. onSaveEnd turns it back on.
        playButton.setEnabled(false);
    }

    @Override
    protected void onSaveEnd() {
        super.onSaveEnd();
        playButton.setEnabled(true);

        if (decTool != null) {
            // Restores the tool panel to full opacity when the save ends.
            decTool.setPanelAlpha(1.0f);
        }
    }

    @Override
    protected void onSendClick() {
        sendDecorate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void autoSaveIfNeeded() {
        if (EditFeatureCheck.INSTANCE.isDisabled("save_video")) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reportVideoInfo();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that parseArguments reads.
        outState.putParcelable("video_info", videoInfo);
        outState.putBoolean("is_video_save", isSaving);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindViews(View root) {
        playButton = root.findViewById(R.id.btn_play);
        topToolsBg = root.findViewById(R.id.view_top_tools_bg);
        // The red dot shows while preference 199 is 1, and 1 is also the default when the
        // preference is unset.
        if (PreferenceStore.getInstance().getInt(199, 1) == 1) {
            wallpaperRedPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_decorate_video;
    }

    Bitmap getToolBitmap() {
        // Returns the cover bitmap from the tool panel, or null when there is no tool.
        if (decTool != null) {
            return decTool.getCoverBitmap();
        }
        return null;
    }

    private void onSaveVideoFailed() {
        FuLog.i(TAG, "save video fail");
        // Clears the cost so the failure report does not carry a stale time.
        saveCostMillis = -1;
        reportSaveResult(false);
        isSaveRequested = false;
        resetSaving();

        // UI updates are posted because this runs from the compile callback. The activity check
        // skips them when the fragment is already detached.
        mUiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        onSaveEnd();
                        hideTopTips(0);
                        showSaveTip(getString(R.string.str_save_failed), getResources().getColor(R.color.red), 2000, false);
                        loadingIndicator.hide();
                        saveButton.setSaveResult(false);
                    }
                }
        );

        // Save and next become clickable again only after a 500 ms delay.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                saveButton.setClickable(true);
                nextButton.setClickable(true);
            }
        }, 500);
    }

    protected void onSaveVideoSuccess(String filePath, boolean hasAudio) {
        FuLog.i(TAG, "save video success, filePath:%s", filePath);
        // Cost is measured from saveStartTime before reporting, because reportSaveResult reads it
        // through buildReportJson.
        saveCostMillis = System.currentTimeMillis() - saveStartTime;
        FuLog.i(TAG, "save video cost %d", saveCostMillis);
        reportSaveResult(true);
        isSaveRequested = false;
        isSaving = true;
        // Registers the new file with the media store so galleries can see it.
        CommonFileUtils.scanFileToMediaStore(FuCore.getInstance().getContext(), filePath);

        mUiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        onPreSave();
                        hideTopTips(1000);
                        if (saveButton != null) {
                            loadingIndicator.hide();
                            saveButton.setVisibility(View.VISIBLE);
                            saveButton.setSaveResult(true);
                            // Finishing is scheduled only when saveButton exists. The audio badge
                            // is set only when hasAudio is true, and exportVideo always passes
                            // false.
                            finishAfterDelay();
                            if (hasAudio) {
                                saveButton.setSavedWithAudio(true);
                            }
                        }

                        // The success tip with the hint to go back appears only when a path was
                        // returned.
                        if (!StringUtils2.isEmpty(filePath)) {
                            showSaveTip(getString(R.string.str_save_success_click_back), getResources().getColor(R.color.black), 2000, true);
                        }
                    }
                }
        );
    }

    void showShareDialog(final String reportInfo) {
        if (getActivity() == null) {
            return;
        }

        showShareView(getToolBitmap(), reportInfo);
        // Turns the buttons back on that sendDecorate disabled.
        nextButton.setClickable(true);
        saveButton.setClickable(true);
    }

    void showShareView(final Bitmap bitmap, final String reportInfo) {

        // The share panel is inflated from its ViewStub once. Later calls reuse it and its click
        // listener and just show it again.
        if (shareView == null) {
            ViewStub stub = rootView.findViewById(R.id.rl_choose_share);
            shareView = (ShareView) stub.inflate();
            shareView.setShareItemList(getShareTargets());
            shareView.setShareClickListener(new ShareListView.ShareClickListener() {

                @Override
                public void onShareClick(final ShareType shareType, final ShareTarget target) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (TextUtils.isEmpty(mVideoPath)) {
                        return;
                    }

                    // Every Aweme, TikTok and default share compiles to this one fixed cache file,
                    // so each share overwrites the previous one. handleShare is then run at once
                    // on the current thread.
                    String videoPath = Constants.volatileCacheDir + File.separator + "share.mp4";
                    ((Runnable) () -> this.handleShare(shareType, target, videoPath)).run();
                }

                private void handleShare(final ShareType shareType, final ShareTarget target,
                                         final String saveFileVideo) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // If TikTok is unavailable for type 2, the tap is dropped silently. Other
                    // targets that report unavailable show a failure toast instead.
                    if (shareType == ShareType.SHARE_TYPE_TIKTOK) {
                        boolean isInstalled = TikTokShareTarget.isAvailableForType(getActivity(), 2);
                        if (!isInstalled) {
                            return;
                        }
                    } else {
                        boolean isAvailable = target.isAvailable(getActivity());
                        if (!isAvailable) {
                            showToast(getShareFailMessage(shareType));
                            return;
                        }
                    }

                    decToolHandler.reportShareClick(shareType);

                    // Any type other than Aweme, TikTok and default goes through shareWithProgress
                    // with a new file in the save folder. Those three compile straight into
                    // share.mp4 and share it when the compile succeeds.
                    if (shareType != ShareType.SHARE_TYPE_AWEME && shareType != ShareType.SHARE_TYPE_TIKTOK && shareType != ShareType.SHARE_TYPE_DEFAULT) {
                        shareWithProgress(shareType, target, getSaveFilePath());
                    } else {
                        if (clipDurationMs <= 3500
                                && (shareType == ShareType.SHARE_TYPE_AWEME
                                || shareType == ShareType.SHARE_TYPE_TIKTOK)) {
                            ToastUtils.makeText(getContext(), getString(R.string.str_douyin_share_video_too_short), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        compileVideoAsync(saveFileVideo, new SaveCallback() {
                            @Override
                            public void onSuccess(String path) {
                                String title = "";
                                // Only Aweme and TikTok get a title, taken from getShareTopic.
                                // Default shares send an empty title.
                                if (shareType == ShareType.SHARE_TYPE_AWEME || shareType == ShareType.SHARE_TYPE_TIKTOK) {
                                    if (clipDurationMs <= 3500) {
                                        ToastUtils.makeText(getContext(), getString(R.string.str_douyin_share_video_too_short), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    title = getShareTopic();
                                }
                                // The file shared is saveFileVideo, which is the same path the
                                // compile wrote.
                                ShareContent shareContent = ShareContent.create((Activity) getActivity(), saveFileVideo, title, "", (Bitmap) null, (String) null);
                                target.shareVideo(shareContent);
                            }

                            @Override
                            public void onFailure() {
                                onShareFailed();
                            }
                        });
                    }
                }
            });
        }
        shareView.show();
    }

    private boolean isWechatShare(ShareType shareType) {
        // True for the three share types that doShare routes through its own intent or dialog
        // instead of target.shareVideo.
        return shareType == ShareType.SHARE_TYPE_WECHAT
                || shareType == ShareType.SHARE_TYPE_TECENTQQ
                || shareType == ShareType.SHARE_TYPE_WECHATTIMELINE;
    }

    private void shareWithProgress(final ShareType shareType, ShareTarget target, String filePath) {
        final String title = getActivity().getString(R.string.share_video_title);
        final String generateText = getString(R.string.video_generate);
        // Compiles only when exportController has no export for the current mute state. Otherwise
        // the stored export is reused and shared at once, with no progress UI.
        if (!exportController.hasExported(muted)) {
            // The progress view is inflated and set up only once. Its listener is replaced on
            // every call, so it always shares to the latest target.
            if (progressDialog == null) {
                ViewStub mVsProgress = rootView.findViewById(R.id.vs_progress);
                mVsProgress.inflate();
                progressDialog = new CompileProgressView(getActivity());
                progressDialog.setParentView(rootView.findViewById(R.id.rl_progress));
                progressDialog.init();
                compileTextView = rootView.findViewById(R.id.tv_video_compile_content);
            }

            progressDialog.setProgressListener(new CompileProgressView.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Shows the "generating" text followed by the percentage, for example the
                    // label then "42%".
                    compileTextView.setText( String.format(Locale.getDefault(),"%s%s", generateText, progress + "%"));

                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    doShare(shareType, title, target);
                    MediaScanner.scanFile(exportController.getFilePath());
                }
            });
            // The progress animation is timed by mVideoDuration, not by the compile itself.
            progressDialog.start(mVideoDuration);

            compileVideoAsync(filePath, new SaveCallback() {
                @Override
                public void onSuccess(String path) {
                    // export runs after both outcomes; the final flag tells it whether the compile
                    // succeeded.
                    exportController.export(videoEditor, target, filePath, mVideoPath, muted, orientation, true);
                }

                @Override
                public void onFailure() {
                    exportController.export(videoEditor, target, filePath, mVideoPath, muted, orientation, false);
                }
            });

        } else {
            exportController.reuseExport(muted);

            doShare(shareType, title, target);
        }
    }

    private void doShare(ShareType shareType, String title, ShareTarget target) {
        Activity outerActivity = getActivity();
        // Skips sharing if the fragment was detached or hidden while the export ran.
        if (outerActivity == null || !isAdded() || !isFragmentVisible()) {
            return;
        }

        if (isWechatShare(shareType)) {
            // The timeline type goes through the guide dialog. The other two types start an intent
            // built by ShareUtils from the exported file. All remaining targets get the file, a
            // subtitle, a thumbnail and a cover URL.
            if (shareType == ShareType.SHARE_TYPE_WECHATTIMELINE) {
                launchWeChatTimeline();
            } else {
                startActivity(ShareUtils.INSTANCE.createShareIntent(shareType, exportController.getFilePath()));
            }
        } else {
            target.shareVideo(ShareContent.create(getActivity(), exportController.getFilePath(), title, outerActivity.getString(R.string.share_video_subtitle), exportController.getThumbnail(), exportController.getCoverUrl()));
        }
    }

    /**
     * 启动微信 + 弹出确认框
     */
    private void launchWeChatTimeline() {
        // Playback is paused before the dialog is shown. resumeOnDismiss decides whether
        // dismissing the dialog starts playback again.
        ShareGuideDialog shareConfirmDialog = new ShareGuideDialog(requireContext());
        shareConfirmDialog.setListener(new ShareGuideListener() {
            @Override
            public void onGotoApp(ShareGuideDialog dialog) {
                // Cleared before dialog.dismiss() so that leaving for the other app does not
                // restart playback. The dismiss callback then sets it back to true.
                resumeOnDismiss = false;
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Launches the target app's launcher activity directly, in a new task.
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setComponent(cn);
                startActivity(intent);
            }

            @Override
            public void onCancel(ShareGuideDialog dialog) {
                showToast(R.string.share_cancel);
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
                if (resumeOnDismiss) {
                    playVideo();
                }
                resumeOnDismiss = true;
            }
        });
        videoEditor.pause();
        shareConfirmDialog.show();
    }

    /**
     * True by default, so a cancel or back-out dismissal resumes playback.
     */
    private boolean resumeOnDismiss = true;

    @Override
    protected void startSave() {
        FuLog.i(TAG, "start save video");
        // A save requested while the fragment is hidden is ignored, with no UI change.
        if (!isFragmentVisible()) {
            return;
        }

        onSaveStart();

        isSaveRequested = true;
        saveStartTime = System.currentTimeMillis();
        ReportManager.report("video_decorate_save");

        // Playback is paused before the save compile starts.
        videoEditor.pause();

        if (saveButton != null) {
            loadingIndicator.show();
            saveButton.showSaving();
            hideBottomBar();
        }

        // Each save writes to a newly named file in the save folder.
        exportVideo(getSaveFilePath());
    }

    String getSaveFilePath() {
        // Builds folder + "/" + name + ".mp4". The folder is created first so the compile or copy
        // can write into it.
        String fileName = CommonFileUtils.createFileName();
        String folder = CommonFileUtils.getSaveDir(true);
        StringUtils2.mkdirs(folder);
        return folder + "/" + fileName + ".mp4";
    }

    void exportVideo(String filePath) {
        // Passes hasAudio as false on this path.
        compileVideoAsync(filePath, new SaveCallback() {
            @Override
            public void onSuccess(String path) {
                FuLog.i(TAG, "save video onLoadAudioInfosSuccess:%s", path);
                onSaveVideoSuccess(path, false);
            }

            @Override
            public void onFailure() {
                onSaveVideoFailed();
            }
        });
    }

    private boolean isAudioPending(Bitmap bitmap) {
        return bitmap == null
                && StringUtils2.isEmpty(musicPath)
                && !muted;
    }

    @Override
    protected void sendDecorate() {
        // For short videos the JSON is built once and both the report and reportInfo use it. The
        // long-video branch builds a second object, and because each build resets saveCostMillis,
        // only the first build carries a measured save time.
        JSONObject jsonObject = buildReportJson(2);
        String reportInfo = jsonObject.toString();

        if (isLongVideo) {
            ReportManager.report("long_video_enter_share_page", buildReportJson(2), ReportChannel.TOUTIAO);
        } else {
            ReportManager.report("video_enter_share_page", jsonObject, ReportChannel.TOUTIAO);
            ReportManager.report("video_decorate_send");
        }

        // Disabled so repeated taps cannot open the share flow twice. showShareDialog turns it
        // back on.
        nextButton.setClickable(false);
        PreferenceStore.getInstance().setInt(20198, 0);
        if (!isLongVideo) {
            // Preference 20198 is cleared for every video, but 20237 only for short ones.
            PreferenceStore.getInstance().setInt(20237, 0);
        }

        showShareDialog(reportInfo);
    }

    @Override
    protected void enterSharePage() {
        ReportManager.report("video_enter_share_page", buildReportJson(2), ReportChannel.TOUTIAO);
        PreferenceStore.getInstance().setInt(20198, 0);
        if (!isLongVideo) {
            PreferenceStore.getInstance().setInt(20237, 0);
        }

        // The share helper is created only once, with the clip's orientation values.
        if (shareDialog == null) {
            Bundle args = new Bundle();
            args.putInt("phoneDirection", contentTopOffset);
            args.putInt("phoneOrigDegress", orientation);
            shareDialog = ShareImageHelper.fromBundle(args);
        }

        shareVideoFile();
    }

    private void shareVideoFile() {
        // Shares the original source file as video/mp4, without compiling the decorations.
        ShareImageHelper.startShare(getContext(), mVideoPath, "video/mp4");
    }

    ////////////////播放器状态控制

    @Override
    protected void performFinish() {
        // Stops playback before the base finish logic runs.
        videoEditor.pause();
        super.performFinish();
    }

    @Override
    protected void onFragmentInvisible(FuFragment fragment) {
        FuLog.i(TAG, "onFragmentInVisible");
        // Playback pauses whenever the fragment is hidden and resumes in onFragmentVisible.
        videoEditor.pause();
        super.onFragmentInvisible(fragment);
    }

    @Override
    protected void onFragmentVisible() {
        FuLog.i(TAG, "onFragmentVisible");

        super.onFragmentVisible();
        playVideo();
    }

    @Override
    protected void onPreviewPrepared() {
        super.onPreviewPrepared();
    }

    @Override
    protected void onPreviewReleased() {
        super.onPreviewReleased();
    }

    @Override
    boolean isMusicSelected() {
        // A music track picked here counts as selected even when the base class reports none.
        return !StringUtils2.isEmpty(musicPath) || super.isMusicSelected();
    }

    @Override
    void reportSaveInfo(HashMap<String, String> params) {
        // The music entry is added only when there is no tool panel.
        if (decTool == null) {
            params.put("音乐", "无");
        }
        params.put("静音", muted ? "true" : "false");
        // Duration is rounded to whole seconds. For example, 12,400 ms becomes 12.4 and is
        // reported as "12s".
        params.put("视频时长", Math.round(CommonScreenUtils.getVideoDuration(mVideoPath) / 1000f) + "s");
        ReportManager.report("decorate_save_video_infoV2", (Map) params, new ReportChannel[0]);
    }

    @Override
    void updateContentRatio() {
        // Sets previewScale to width over height, so a 1080 x 1920 clip gives 0.5625. If the
        // metadata is missing or cannot be parsed, the screen ratio is used instead, and
        // videoWidth and videoHeight keep the values they had before.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mVideoPath);
            String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidth = Integer.parseInt(widthStr);
            videoHeight = Integer.parseInt(heightStr);
            previewScale = videoWidth / (float) videoHeight;
        } catch (Exception e) {
            FuLog.i(TAG, "load video info onPreviewAudioFailed");
            previewScale = CommonScreenUtils.getScreenWidth() / (float) CommonScreenUtils.getScreenHeight();
        } finally {
            try {
                // Release errors are swallowed so they cannot replace the ratio that was already
                // computed.
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    void reportVideoInfo() {
        ReportHelper.reportDecorateEnter("", contentTopOffset, true, mVideoPath);
    }

    @Override
    public void onPlaybackToggled(boolean playing) {
        // The playing argument is the current state, so a playing clip pauses and a paused clip
        // plays.
        if (playing) {
            videoEditor.pause();
        } else {
            playVideo();
        }

        onPauseEditor();
    }

    @Override
    public void setMuted(boolean mute) {
        // The flag also picks which export exportController reuses, and it sets the sound state in
        // reports.
        muted = mute;
        if (muted) {
            // Intensity 0f is applied when muted and 1f when not.
            videoEditor.setFilterIntensity(0, 0, 0f);
        } else {
            videoEditor.setFilterIntensity(0, 0, 1f);
        }

        onPauseEditor();
    }

    @Override
    protected void onReport(int type, String path, String artistName) {
        if (decTool != null) {
            // An empty path clears the music selection and hides the tag on the tool panel. Any
            // other path sets both.
            if (StringUtils2.isEmpty(path)) {
                ((FragmentVideoDecTool) decTool).setMusicSelected(false);
                ((FragmentVideoDecTool) decTool).setMusicTagVisible(false);
            } else {
                ((FragmentVideoDecTool) decTool).setMusicSelected(true);
                ((FragmentVideoDecTool) decTool).setMusicTagVisible(true);
            }
        }
        // The stored path is read by isMusicSelected.
        musicPath = path;
    }

    private void reportSaveResult(boolean success) {
        // Long clips report under long-video event names. Short clips run onAfterSave first and
        // use the short-video events. A failure adds a separate "failed" event in both cases.
        if (isLongVideo) {
            JSONObject jsonObject = buildSaveReport(success);
            ReportManager.report("long_video_save", jsonObject, ReportChannel.TOUTIAO);
            if (!success) {
                ReportManager.report("long_video_save_failed", jsonObject, ReportChannel.TOUTIAO);
            }
        } else {
            onAfterSave();

            ReportManager.report("video_save_video", buildSaveReport(success), ReportChannel.TOUTIAO);
            if (!success) {
                // Built after buildSaveReport has already reset saveCostMillis, so this payload
                // carries -1 as save_time.
                ReportManager.report("video_save_video_failed", buildReportJson(2), ReportChannel.TOUTIAO);
            }
        }

    }

    private JSONObject buildSaveReport(boolean success) {
        JSONObject jsonObject = buildReportJson(2);
        // On failure, save_time is overwritten with -1 and sticker fields are appended again.
        if (!success) {
            try {
                jsonObject.put("save_time", -1);
                jsonObject = EffectTouchReportHelper.appendStickerFields(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    @Override
    protected JSONObject buildReportJson(int channel) {
        // Set before the base builder runs, as "0" when muted and "1" otherwise.
        BeautyReport.getInstance().soundState = muted ? "0" : "1";
        JSONObject jsonObject = super.buildReportJson(channel);

        try {
            jsonObject.put("save_time", saveCostMillis);
            jsonObject.put("duration", mVideoDuration);
            // 在保存视频埋点上增加贴纸信息
            jsonObject = EffectTouchReportHelper.appendStickerFields(jsonObject);
            // Reset only after the fields were written, so an exception keeps the measured cost
            // for a later report.
            saveCostMillis = -1;
        } catch (Exception e) {
            FuLog.e(TAG, "error at collectBaseReportData :" + e.getMessage());
        }

        return jsonObject;
    }

    @Override
    public void onSaveStateChanged(boolean isSaving) {
        super.onSaveStateChanged(isSaving);

    }

    // 取消
    @Override
    public void cancel() {

        // Setting the flag makes the next playVideo call restore the preview track size.
        progressDialog.dismiss();
        compileFinished = true;
    }

    @Override
    public void onCompileSuccess(ShareTarget target, String weChatVideoCoverUrl, String fileName, Bitmap thumbnail) {

        // progressDialog is created only in shareWithProgress, so this relies on that path having
        // run.
        progressDialog.finish();
        compileFinished = true;
    }

    @Override
    public void onCompileFailed() {
        compileFinished = true;
        // The failure text and the stop are posted to the main thread because this callback may
        // arrive from the compile thread.
        MediaManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // 编译失败显示
                compileTextView.setText(R.string.video_generate_failure);
                progressDialog.stop();
            }
        });
    }

    @Override
    protected void shareToDuoshan() throws IOException {

        // Reads width, height and duration. A failed read leaves them at 0, and a size of 0 aborts
        // the share with a failure toast.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int videoWidth = 0;
        int videoHeight = 0;
        long duration = 0L;
        try {
            mediaMetadataRetriever.setDataSource(mVideoPath);
            String width = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = Integer.parseInt(width);
            String height = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = Integer.parseInt(height);
            String sDuration = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(sDuration);
        } catch (Exception ex) {
            FuLog.i(TAG, "get video info failed");
        } finally {
            mediaMetadataRetriever.release();
        }

        if (mVideoPath == null || videoWidth <= 0 || videoHeight <= 0) {
            onShareFailed();
            return;
        }

        FuLog.i(TAG, "duoshan share video");
        // The share copy goes into a new file in the volatile cache. If no file can be created,
        // the share fails.
        File shareFile = CommonFileUtils.createCacheFile(Constants.volatileCacheDir);
        if (shareFile == null) {
            onShareFailed();
            return;
        }
        compileVideoAsync(shareFile.getAbsolutePath(), new SaveCallback() {
            @Override
            public void onSuccess(String path) {
                // The compiled file is shared through DuoshanShareImpl. A compile failure does
                // nothing on this path.
                ShareManager.ContentBuilder contentBuilder = new ShareManager.ContentBuilder();
                contentBuilder.setVideoPath(path);
                DuoshanShareImpl duoshanShare = new DuoshanShareImpl();
                duoshanShare.shareVideo(contentBuilder.build());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void onShareFailed() {
        FuLog.i(TAG, "shareDuoShanListener receive onFialed");
        // Posted to the UI thread because it is also called from compile callbacks. It is skipped
        // if the fragment has no activity.
        mUiHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(R.string.share_failure);
                    }
                }
        );
    }

    void playVideo() {
        if (mSurfaceView == null) {
            return;
        }

        // 编译结束后重新设置播放尺寸
        if (compileFinished) {
            compileFinished = false;
            if (surfaceWidth > 0 && surfaceHeight > 0) {
                videoEditor.setTrackSize(surfaceWidth, surfaceHeight);
            } else {
                videoEditor.setTrackSize(mSurfaceView.getWidth(), mSurfaceView.getHeight());
            }
        }

        videoEditor.play();
    }

    void compileVideoAsync(final String path, final SaveCallback callback) {
        // Every save and share compile runs on the shared executor under the "compile" name, so
        // callbacks arrive off the UI thread.
        AsyncExecutor.execute(() -> runCompile(callback, path), "compile");
    }

    private void runCompile(final SaveCallback callback, final String path) {

        // Converts the stored orientation into the rotation used for the encode settings.
        final int rotation =
                StringUtils2.toRotation(orientation);
        final VEListener.VEEditorCompileListener l = new VEListener.VEEditorCompileListener() {

            @Override
            public void onCompileDone() {
                FuLog.i(TAG, "save video onLoadAudioInfosSuccess:%s", path);
                // The flag is set before the callback, so playback started from the callback will
                // restore the track size first.
                compileFinished = true;
                callback.onSuccess(path);
            }

            @Override
            public void onCompileError(int errorCode, int what, float progress, String errorMsg) {
                // Playback is restarted before the caller is told about the failure.
                compileFinished = true;
                playVideo();
                callback.onFailure();
                FuLog.i(TAG, "save video failed:%s", errorMsg);

            }

            @Override
            public void onCompileProgress(float progress) {
            }
        };


        // Fast path used when fastCopyMode is set. If the editor is muted, extractVideo writes the
        // output and any non-negative return counts as success. Otherwise the source is copied
        // byte for byte. Either way, the listener is then called directly on this executor thread.
        if (fastCopyMode) {
            boolean success = false;
            String msg = "";
            if (videoEditor.isMuted()) {
                // 走快速保存逻辑
                int ret = videoEditor.extractVideo(mVideoPath, path);
                success = (ret >= 0);
                if (!success) {
                    msg = "extract video fail";
                }
            } else {
                File src = new File(mVideoPath);
                File dst = new File(path);
                // The copy runs only when the source exists and the target folder exists or could
                // be created. If not, success stays false.
                if (src.exists() && (dst.getParentFile().exists() || (!dst.getParentFile().exists() && dst.getParentFile().mkdirs()))) {
                    FuLog.d("videoTest", "start save video file");
                    try {
                        success = FileCopier.INSTANCE.copy(src, dst);
                    } catch (Exception e) {
                        FuLog.d(TAG, "copy fail");
                        success = false;
                    }
                    FuLog.d("videoTest", "end save video file");
                }
                if (!success) {
                    msg = "video file move fail";
                }
            }
            if (success) {
                l.onCompileDone();
            } else {
                l.onCompileError(-1, -1, -1, msg);
            }
        } else {

            // Full re-encode through the editor, with the rotation and settings taken from the
            // source clip.
            videoEditor.compileVideo(path, null,
                    VideoEncodeSettingsUtil.INSTANCE.createRotatedSettings(rotation, mVideoPath),
                    l);
        }
    }

    /**
     * Nothing to do for the video screen when decorating goes idle.
     */
    @Override
    public void onDecorateIdle() {

    }

    @Override
    boolean isDecorateEnabled() {
        // Decorating is always available for videos.
        return true;
    }

    @Override
    public String getEyeLevelEvent() {
        // Event name for the eye-level report from the video save.
        return "1302_save_video_decorate_eye_level";
    }

    @Override
    public String getFaceLevelEvent() {
        // Event name for the face-level report from the video save.
        return "1304_save_video_decorate_face_level";
    }

}
