/*
 * Runs the shared life of the decorate pages. onCreate reads the arguments and builds the share
 * presenter. initViews wires save, send and back, then sizes the surface, creates the editor and,
 * when the subclass accepts its input, plays it and runs the auto-save hook. onDestroyView
 * releases the editor. The save flags isSaving, isSaveRequested and pendingFinish are shared with
 * subclasses and cleared on finish, and back presses are consumed while a save runs.
 */
package com.garreza.beautyplus.decorate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.page.BeautyReport;
import com.garreza.beautyplus.share.ShareImageHelper;
import com.garreza.beautyplus.share.ShareItem;
import com.garreza.beautyplus.share.ShareType;
import com.garreza.beautyplus.share.ShareView;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.garreza.beautyplus.uimodule.view.loading.AVLoadingIndicatorView;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.editor.EditorServer;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.share.more.MoreShare;
import com.lm.components.share.tiktok.TikTokShareTarget;
import com.lm.components.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The page shown after a shot or a recording: the editor plays the result on a surface, with
 * save, send (share panel) and back. Subclasses supply the layout, the arguments and the editor
 * input.
 */
public abstract class FragmentDecorateBase extends FullScreenFragment {

    static final String TAG = "FragmentDecorateBase";

    /** 0 video, 1 picture. */
    int decorateType;
    /** width / height of the shown content. */
    float previewScale = 1f;
    int contentTopOffset;
    int orientation;
    /** the camera ratio the shot was taken with. */
    int decorateMode;
    int topOffset;
    int bottomBarHeight;
    int surfaceHeightPx;
    int surfaceWidth;
    int surfaceHeight;
    Long looksId;
    boolean isLongVideo;
    boolean isDarkTheme;
    boolean isLongDelay;
    boolean allowAwemeShare = true;
    boolean pendingFinish;
    boolean isSaving;
    boolean isSaveRequested;

    View rootView;
    SurfaceView mSurfaceView;
    ImageView cornerIcon;
    DecorateSaveButton saveButton;
    View nextButton;
    View wallpaperRedPoint;
    AVLoadingIndicatorView loadingIndicator;
    ShareView shareView;
    ShareImageHelper shareDialog;
    ShareListener decToolHandler;
    FragmentVideoDecTool decTool;
    EditorServer videoEditor;
    final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private List<ShareItem> shareItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are parsed before updateContentRatio, so the ratio hook sees the parsed
            // values; the presenter is created last.
            parseArguments(getArguments());
        }
        updateContentRatio();
        decToolHandler = createPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        rootView = view;
        saveButton = view.findViewById(R.id.btn_decorate_save);
        nextButton = view.findViewById(R.id.btn_decorate_next);
        wallpaperRedPoint = view.findViewById(R.id.iv_decorate_red_point);
        loadingIndicator = view.findViewById(R.id.decorate_loading);
        // Subclass views are bound before the surface is fetched and sized below.
        bindViews(view);
        saveButton.setOnClickListener(v -> {
            // Both buttons stop taking clicks before the save starts, so a second tap cannot start
            // another save or a send; enableButtons or onSaveEnd restores them.
            disableButtons();
            startSave();
        });
        nextButton.setOnClickListener(v -> onSendClick());
        view.findViewById(R.id.btn_decorate_back).setOnClickListener(v -> performFinish());
        mSurfaceView = getSurfaceView();
        // isDarkTheme is set here, before the surface is sized and before onFragmentPrepare runs.
        updateLayoutScale();
        setupSurfaceView();
        onFragmentPrepare();
        // The editor is created only after the surface has its size and top margin, and it works
        // in the volatile cache folder.
        videoEditor = new EditorServer(Constants.volatileCacheDir, mSurfaceView, false);
        // When this returns false, nothing plays and neither onPreviewPrepared nor
        // autoSaveIfNeeded runs.
        if (initEditor(videoEditor)) {
            videoEditor.play();
            onPreviewPrepared();
            autoSaveIfNeeded();
        }
        // Only surfaceChanged acts. It runs on each size change and passes the new size to the
        // editor, which already exists at this point.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                videoEditor.setTrackSize(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The editor is released before the subclass hook and before the base view teardown.
        videoEditor.release();
        onPreviewReleased();
        super.onDestroyView();
    }

    protected abstract void parseArguments(Bundle bundle);

    public abstract void bindViews(View view);

    abstract SurfaceView getSurfaceView();

    /** Hands the shot to the editor; false closes the page. */
    abstract boolean initEditor(EditorServer editorServer);

    protected abstract ShareListener createPresenter();

    protected abstract void startSave();

    protected abstract void sendDecorate();

    protected abstract void enterSharePage();

    protected abstract void shareToDuoshan() throws IOException;

    public abstract String getEyeLevelEvent();

    public abstract String getFaceLevelEvent();

    void updateContentRatio() {
    }

    protected void autoSaveIfNeeded() {
    }

    public void onFragmentPrepare() {
    }

    public void onFragmentResume() {
    }

    protected void onPreviewPrepared() {
    }

    protected void onPreviewReleased() {
    }

    protected void onPauseEditor() {
    }

    protected void onReport(int type, String path, String artistName) {
    }

    boolean isDecorateEnabled() {
        return true;
    }

    boolean isMusicSelected() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    /** The surface keeps the content ratio, below the top offset. */
    void setupSurfaceView() {
        // The surface's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        params.width = CommonScreenUtils.getScreenWidth();
        // A positive surfaceHeightPx wins; otherwise the height follows the ratio. Example: width
        // 1080 and previewScale 0.75 give 1080 / 0.75 = 1440.
        params.height = surfaceHeightPx > 0 ? surfaceHeightPx : (int) (params.width / previewScale);
        params.topMargin = topOffset;
        mSurfaceView.setLayoutParams(params);
    }

    /** Full-screen ratios put the controls over the picture, in white. */
    public void updateLayoutScale() {
        isDarkTheme = decorateMode == 2 || decorateMode == 3;
    }

    protected void onSendClick() {
        sendDecorate();
    }

    /**
     * setClickable leaves the enabled state, and so the drawable look, unchanged while taps are
     * ignored.
     */
    void disableButtons() {
        saveButton.setClickable(false);
        nextButton.setClickable(false);
    }

    void enableButtons() {
        saveButton.setClickable(true);
        nextButton.setClickable(true);
    }

    /**
     * onSaveStart and onSaveEnd come in pairs; isSaving is what blocks back presses through
     * isBackBlocked.
     */
    protected void onSaveStart() {
        isSaving = true;
        disableButtons();
    }

    protected void onSaveEnd() {
        isSaving = false;
        enableButtons();
    }

    void resetSaving() {
        isSaving = false;
    }

    public void onSaveStateChanged(boolean isSaving) {
        this.isSaving = isSaving;
    }

    void onPreSave() {
        pendingFinish = false;
    }

    /** Reports what was saved, with the looks and music in use. */
    void onAfterSave() {
        HashMap<String, String> params = new HashMap<>();
        // A null looksId is reported as the text "null".
        params.put("looks_id", String.valueOf(looksId));
        params.put("music", isMusicSelected() ? "true" : "false");
        reportSaveInfo(params);
    }

    void reportSaveInfo(HashMap<String, String> params) {
    }

    /** Closes the page a moment after a save, as the camera expects. */
    void finishAfterDelay() {
        // The task posts to the main thread after 1000 ms. The check skips finishing when the
        // fragment has left its activity in the meantime.
        mUiHandler.postDelayed(() -> {
            if (getActivity() != null && isAdded()) {
                setResult(RESULT_OK);
                performFinish();
            }
        }, 1000);
    }

    void showSaveTip(String tip, int color, int duration, boolean important) {
        // The tips container is made visible first, so the tip shown next is not hidden.
        setTipsShown(true);
        if (important) {
            showImportantTips(tip, color, duration, 0);
        } else {
            showTips(tip, color, duration, 0);
        }
    }

    void hideTopTips(int delay) {
        // delay is in milliseconds; the container is set to INVISIBLE, so it keeps its space.
        mUiHandler.postDelayed(() -> setTipsShown(false), delay);
    }

    private void setTipsShown(boolean shown) {
        // The container id comes from the uimodule resources, and the method does nothing when the
        // root or the container is missing.
        View tips = getRootView() == null ? null
                : getRootView().findViewById(com.garreza.beautyplus.uimodule.R.id.fl_popup_tips_container);
        if (tips != null) {
            tips.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    void hideBottomBar() {
        View bar = rootView.findViewById(R.id.rl_decorate_bottom);
        if (bar != null) {
            // GONE also frees the bar's space in the layout.
            bar.setVisibility(View.GONE);
        }
    }

    protected JSONObject buildReportJson(int pageId) {
        return BeautyReport.createPageData(pageId);
    }

    List<ShareItem> getShareTargets() {
        // The list is built once and then reused, so allowAwemeShare counts only on the first
        // call. Example: true gives [aweme, more] and false gives [more].
        if (shareItems == null) {
            shareItems = new ArrayList<>();
            TikTokShareTarget tikTok = new TikTokShareTarget();
            tikTok.setAppType(2);
            if (allowAwemeShare) {
                shareItems.add(new ShareItem(R.drawable.bg_share_btn_aweme, R.string.share_to_aweme, tikTok, ShareType.SHARE_TYPE_AWEME));
            }
            shareItems.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        }
        return shareItems;
    }

    String getShareFailMessage(ShareType shareType) {
        // Every share type gets the same message.
        return getString(R.string.str_share_not_support_tips);
    }

    String getShareTopic() {
        return getString(R.string.str_share_topic);
    }

    void showToast(String msg) {
        ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void clearPendingState() {
        pendingFinish = false;
    }

    protected void resetState() {
        isSaving = false;
        isSaveRequested = false;
    }

    protected boolean isBackBlocked() {
        return isSaving;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only while the page is visible. It returns true even when blocked, so
        // the press is consumed during a save.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFragmentVisible()) {
            if (!isBackBlocked()) {
                performFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void performFinish() {
        // The pending and save flags are cleared before the base class finishes the page.
        clearPendingState();
        resetState();
        super.performFinish();
    }
}
