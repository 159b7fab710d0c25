/*
 * Runs the screen shown after a photo is taken, where the user can save, share, open a template
 * flow, or run a server-side face enhancement on the captured bitmap that CameraSaver holds. The
 * enhancement path uploads that bitmap with OkHttp and decodes the returned image. It loads that
 * image into the editor and reports the outcome to a main-looper Handler through three message
 * codes, which update the buttons and the preview overlay. Saving and sharing both go through
 * getFinalBitmap. It returns either the captured bitmap or the editor frame merged with the server
 * result at the overlay's alpha, and caches that result until resetSaveState clears it. The flags
 * isSaved, shareStarted and isHdFaceOn are shared between the save callback, the share listener
 * and the click handlers, so they skip repeated saves and apply the VIP gate.
 */
package com.garreza.beautyplus.decorate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.camera.core.picture.save.PictureSaver;
import com.garreza.beautyplus.data.StartupHelper;
import com.garreza.beautyplus.datareport.helper.ReportDataHelper;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.datareport.page.BeautyReport;
import com.garreza.beautyplus.decorate.cutsame.CutSameManager;
import com.garreza.beautyplus.decorate.cutsame.CutSameView;
import com.garreza.beautyplus.decorate.hdface.HdFaceConfig;
import com.garreza.beautyplus.decorate.hdface.HdFaceRequestBuilder;
import com.garreza.beautyplus.decorate.hdface.HdFaceTimeMonitor;
import com.garreza.beautyplus.decorate.hdface.LoadingHdfaceView;
import com.garreza.beautyplus.decorate.hdface.PlainPortraitReporter;
import com.garreza.beautyplus.widget.SavePhotoDialog;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.decorate.PictureInfo;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.share.ShareImageHelper;
import com.garreza.beautyplus.share.ShareListView;
import com.garreza.beautyplus.share.ShareType;
import com.garreza.beautyplus.share.ShareView;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.beautyplus.uimodule.view.common.CommonLayout;
import com.garreza.beautyplus.report.SubscriptionReporter;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.DecorateVisibleEvent;
import com.lemon.faceu.common.http.ServerHosts;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache;
import com.lemon.faceu.plugin.camera.capture.CameraSaver;
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper;
import com.lemon.faceu.plugin.editor.EditorServer;
import com.lemon.faceu.plugin.camera.detect.FaceDetectTracker;
import com.lemon.faceu.plugin.camera.config.FilterConstants;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.EditFeatureCheck;
import com.lemon.ltcommon.reflect.NetworkMonitor;
import com.lm.components.share.target.ShareTarget;
import com.lm.components.share.core.ShareContent;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.duoshan.DuoshanShareImpl;
import com.lm.components.subscribe.SubscribeManager;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ClickUtils;
import com.lm.components.utils.CollectionUtils;
import com.lm.components.utils.StringUtils2;
import com.lm.components.utils.ToastUtils;
import com.ixdenor.feedx.base.bean.TemplateBean;
import com.ixdenor.feedx.base.model.TemplateViewModel;
import com.ixdenor.feedx.main.ui.FeedTemplateActivity;
import com.ixdenor.feedx.template.TemplatePlayManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as decorate type 1: onCreate sets decorateType before calling the base onCreate, so
 * base-class code that reads it during creation already sees picture mode.
 */
public class FragmentDecoratePicture extends FragmentDecorateBase {

    static final String TAG = "FragmentDecorate.Picture";

    public static final String PICTURE_SAVE_EVENT = "picture_save_picture";

    /**
     * Fallback for the "face_scale" argument when it is absent; the value ends up as
     * "face_proportion" in the save report.
     */
    public static final float DEFAULT_SCALE = 0f;

    private PictureInfo pictureInfo;
    private boolean dataReady;
    private PictureSaver pictureSaver;
    private boolean hasLoaded;

    private String pictureRatio = "1:1";
    /**
     * Set to the wall-clock time at the end of onCreate; stays -1 for an instance that is closed
     * on restore.
     */
    long startTimeMillis = -1;
    private float faceScale;
    /**
     * Becomes true only when the save callback reports success; resetSaveState clears it, so any
     * edit made after a save leads to a fresh save.
     */
    private boolean isSaved;
    /**
     * Set once a share has been dispatched; while true, showSaveResult returns at once, so the
     * background save that accompanies a share shows no save tip.
     */
    private boolean shareStarted;
    /**
     * initViews calls notifyAll on this monitor after the views are bound, waking any thread
     * waiting on it.
     */
    private Object mLock = new Object();
    /**
     * Cache filled by getFinalBitmap; export calls reuse it while it is non-null and not recycled.
     */
    private Bitmap finalBitmap = null;

    static {
        // Runs once, when the class is initialized, before any instance is created.
        StartupHelper.ensureLoaded();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 和预览界面是同一张照片，直接拷贝比例
    @Override
    void updateContentRatio() {
        // The preview shows the same captured bitmap, so its width/height ratio is reused; for
        // example, 3000x4000 gives 0.75. If no bitmap exists, previewScale keeps its earlier
        // value.
        Bitmap bitmap = CameraSaver.getInstance().getBitmap();
        if (null != bitmap) {
            previewScale = (float) bitmap.getWidth() / bitmap.getHeight();
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // When "picture_info" is missing, every layout field keeps its default; otherwise offsets,
        // orientation, ratios and sizes come from the parcel, and looksId is the selected filter
        // id for type 15.
        pictureInfo = bundle.getParcelable("picture_info");
        if (pictureInfo != null) {
            contentTopOffset = pictureInfo.getContentTopOffset();
            orientation = pictureInfo.getOrientation();
            decorateMode = pictureInfo.getCameraRatio();
            pictureRatio = pictureInfo.getPictureRatio();
            topOffset = pictureInfo.getTopOffset();
            bottomBarHeight = pictureInfo.getBottomBarHeight();
            surfaceHeightPx = pictureInfo.getSurfaceHeight();
            looksId = SelectedFilterStorage.getInstance().getSelectedIdForType(15);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that parseArguments reads.
        outState.putParcelable("picture_info", pictureInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must come before super.onCreate so the base class sees picture mode while it
        // initializes.
        decorateType = 1;
        super.onCreate(savedInstanceState);

        // A restored instance is closed via finishWithPost instead of being rebuilt, and the rest
        // of setup is skipped.
        if (savedInstanceState != null) {
            FuLog.i(TAG, "finish when auto create");
            finishWithPost(false);
            return;
        }

        if (null != getArguments()) {
            // Default values are a 1.0 ratio and DEFAULT_SCALE when an argument is not supplied.
            previewScale = getArguments().getFloat("content_ratio", 1.f);
            faceScale = getArguments().getFloat("face_scale", DEFAULT_SCALE);
        }

        initDefaults();
        startTimeMillis = System.currentTimeMillis();
        pictureReporter = new SavePhotoDialog(getActivity());
        // saveCallback is a field initializer, so it already exists when the saver is built here;
        // every async save result comes back through it.
        pictureSaver = new PictureSaver(saveCallback);

        pendingFinish = true;
    }

    @Override
    protected ShareListener createPresenter() {
        return new PictureShareReporter();
    }

    @Override
    protected void autoSaveIfNeeded() {
        // A remote feature switch can turn auto-save off entirely.
        if (EditFeatureCheck.INSTANCE.isDisabled("save_picture")) {
            return;
        }
        // Only types 1 and 3 auto-save; the buttons stay disabled until showSaveResult re-enables
        // them on failure or resets the save button.
        if (decorateType == 1 || decorateType == 3) {
            FuLog.i(TAG, "automatic save picture");
            disableButtons();
            autoSavePicture();
        }
    }

    @Override
    public void initViews(View initView, Bundle savedInstanceState) {
        tipsLayout = initView.findViewById(R.id.rejected_film_tips_layout);
        topToolsBg = initView.findViewById(R.id.view_top_tools_bg);

        mFaceModelAdjustButton = initView.findViewById(R.id.btn_frag_decorate_hdface);
        mTemplateEntryButton = initView.findViewById(R.id.btnCutSame);
        mFaceModelAdjustIcon = initView.findViewById(R.id.iv_bottom_hdface);
        mTemplateEntryIcon = initView.findViewById(R.id.iv_bottom_cut_same);
        mFaceModelAdjustVipIcon = initView.findViewById(R.id.iv_bottom_hdface_vip);
        mLoadingHdfaceView = initView.findViewById(R.id.rl_loading_hdface_cover);
        mFaceModelAdjustText = initView.findViewById(R.id.tv_bottom_hdface);
        mTemplateEntryText = initView.findViewById(R.id.tv_bottom_cut_same);
        mFaceModelAdjustBar = initView.findViewById(R.id.hdface_facemodeleveladjustbar);
        guideTip = new GuideTip(initView.findViewById(R.id.guide_tip_content),
                initView.findViewById(R.id.guide_tip_indicator),
                initView.findViewById(R.id.full_touch_bg));
        // When the template popup will be shown, the face-enhancement guide tip is suppressed and
        // sharing to aweme is turned off.
        if (CutSameManager.INSTANCE.isShouldShowTip()) {
            shouldShowTip = false;
            allowAwemeShare = false;
        }
        // The face-enhancement entry is wired up only when the CPU type matches and at least one
        // face was detected; otherwise no listeners are attached to it.
        if (HdFaceConfig.INSTANCE.isCpuTypeMatched()
                && FaceDetectTracker.instance.getFaceCount() > 0) {
            PlainPortraitReporter.INSTANCE.reportIconShown();
            mFaceModelAdjustButton.setVisibility(View.VISIBLE);
            // The guide tip appears at most once per install: the preference flag is set to 1
            // right after the first display.
            if (shouldShowTip && PreferenceStore.getInstance().getInt("USER_HAD_SHOWED_HDFACE_TIP", 0) == 0) {
                guideTip.show();
                allowAwemeShare = false;
                PlainPortraitReporter.INSTANCE.reportTipsShown();
                PreferenceStore.getInstance().setInt("USER_HAD_SHOWED_HDFACE_TIP", 1);
            }
            boolean hasFeature = VipConfigManager.INSTANCE.hasFeature(1);
            // The VIP badge follows feature 1, the same flag that isVipRequired checks before
            // saving or sharing.
            mFaceModelAdjustVipIcon.setVisibility(hasFeature ? View.VISIBLE : View.GONE);
            mFaceModelAdjustButton.setOnClickListener(mFaceModelAdjustListener);
            mFaceModelAdjustBar.setOnLevelChangeListener(mAdjustLevelChangeListener);
            mLoadingHdfaceView.setOnCancelListener(() -> cancelHdFace());
        }
        // Templates are fetched by a specific id when one is mapped to the current looks and
        // camera mode. Otherwise a whole category is fetched, but only when the popup is due. Both
        // results arrive in onTemplatesLoaded.
        if (CutSameManager.INSTANCE.hasConfig() && CutSameManager.INSTANCE.isTipRequested()) {
            mTemplateEntryButton.setVisibility(View.VISIBLE);
            mTemplateEntryButton.setOnClickListener(mTemplateEntryListener);
            observeTemplates();
            if (templateViewModel != null) {
                long templateId = CutSameManager.INSTANCE.getTemplateId(looksId, decorateMode);
                if (templateId != 0L) {
                    templateViewModel.fetchTemplatesByIds(new Long[]{templateId});
                } else if (CutSameManager.INSTANCE.isShouldShowTip()) {
                    long category = CutSameManager.INSTANCE.getCategoryId(decorateMode);
                    templateViewModel.fetchTemplates(category);
                }
            }
        }
        // The base setup runs after this class has bound its own views.
        super.initViews(initView, savedInstanceState);
        synchronized (mLock) {
            mLock.notifyAll();
        }
        // The captured size is kept so that getFinalBitmap asks the editor for a frame of exactly
        // that size when merging.
        Bitmap bitmap = CameraSaver.getInstance().getBitmap();
        if (null != bitmap) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    /**
     * Aborts every request queued on httpClient, then restores the unenhanced preview and reports
     * the cancellation.
     */
    private void cancelHdFace() {
        httpClient.dispatcher().cancelAll();
        restoreOriginalPreview();
        PlainPortraitReporter.INSTANCE.reportStatus("cancel");
    }

    private void observeTemplates() {
        // The ViewModel is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle.
        templateViewModel = ViewModelProviders.of(this).get(TemplateViewModel.class);
        templateViewModel.getUiState().observe(this, this::onTemplatesLoaded);
    }

    private void onTemplatesLoaded(TemplateViewModel.TemplateState state) {
        // Errors and empty lists stop here; only a successful, non-empty result while a context
        // exists continues.
        if (state.getShowError() || state.getTemplates() == null || state.getTemplates().size() < 1) {
            FuLog.d(TAG, "get template fail" + state.getShowError());
            return;
        }
        if (!state.getShowSuccess() || getContext() == null || CollectionUtils.isEmpty(state.getTemplates())) {
            return;
        }
        // A type-1 result supplies the template handed to the template activity as
        // "key_first_template".
        if (state.getType() == 1) {
            firstTemplate = state.getTemplates().get(0);
        }
        // Past this point the result is only used to show the new-user template popup.
        if (!CutSameManager.INSTANCE.isShouldShowTip()) {
            return;
        }
        if (templateHelper == null) {
            templateHelper = new TemplatePlayManager(1, templateViewModel);
        }
        // Each call that gets this far adds a new CutSameView to the root view.
        cutSameView = new CutSameView(getContext());
        ((ViewGroup) getRootView()).addView(cutSameView);
        // In mode 3 the popup is raised by the same minimum top margin that updateLayoutScale adds
        // to the entry buttons.
        if (decorateMode == 3) {
            cutSameView.adjustBottomMargin(CameraBgView.CAMERA_MIN_TOP_MARGIN);
        }
        cutSameView.setEntryClickLsn(mTemplateEntryListener);
        cutSameView.showWithAnimation();
        // Dismissing the popup releases the template player and nulls it, so the lifecycle hooks
        // stop forwarding to it.
        cutSameView.setDismissListener(this::releaseTemplateHelper);
        // Starts playback of the first template in the popup's item view.
        templateHelper.onPageSelected(cutSameView.getItem(), state.getTemplates(), 0, 0, 0);
        TemplateBean template = state.getTemplates().get(0);
        if (template != null) {
            //初始化显示数据
            cutSameView.getItem().bind(template, 0);
            //模板引导浮层展示
            HashMap<String, String> map = new HashMap<>(1);
            map.put("template_id", state.getTemplates().get(0).getId() + "");
            ReportManager.report("show_template_newuser_guidance_popup", map,
                    new ReportChannel[0]);
        }
    }

    /**
     * Nulling after release makes onResume and onPause skip the player.
     */
    private void releaseTemplateHelper() {
        if (templateHelper != null) {
            templateHelper.release();
            templateHelper = null;
        }
    }

    private View.OnClickListener mFaceModelAdjustListener = v -> onHdFaceClick();

    private View.OnClickListener mTemplateEntryListener = v -> onCutSameClick();

    /**
     * Posts the captured bitmap to the face-enhancement endpoint. The callback runs on an OkHttp
     * thread, so UI changes go through messageHandler, which uses the main looper, or through
     * mUiHandler.post.
     */
    private void uploadHdFacePicture() {
        HdFaceTimeMonitor.INSTANCE.setUploadStart(System.currentTimeMillis());
        RequestBody requestBody = HdFaceRequestBuilder.INSTANCE.createRequestBody(CameraSaver.getInstance().getBitmap());
        Request request = new Request.Builder()
                .url(ServerHosts.resolve(HdFaceRequestBuilder.AFR_API_URL))
                .post(requestBody)
                .build();
        try {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    FuLog.e(TAG, "upload picture callback failure");
                    // A network failure, including a call cancelled by cancelHdFace or
                    // onDestroyView, resets the UI through the cancel message.
                    messageHandler.sendEmptyMessage(MSG_HDFACE_CANCEL);
                }

                private void showUploadFailedToast(IOException e) {
                    Toast.makeText(FuCore.getInstance().getContext(),
                            "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once, before the HTTP status is checked, because it can
                    // only be consumed one time.
                    String responseBody = response.body().string();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // A nonzero status_code is a server-side rejection. getString throws
                            // when "message" is absent, which sends the flow to the JSONException
                            // branch.
                            int statusCode = jsonObject.getInt("status_code");
                            String errMessage = jsonObject.getString("message");
                            if (statusCode != 0) {
                                FuLog.d(TAG, "server err");
                                if (errMessage != null) {
                                    FuLog.d(TAG, "server err " + errMessage);
                                }
                                messageHandler.sendEmptyMessage(MSG_HDFACE_FAILED);
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray array = data.getJSONArray("afr_data");
                            // Only the first afr_data entry is used; an empty array throws
                            // JSONException and ends in the failed message.
                            JSONObject faceData = array.getJSONObject(0);
                            String pic = faceData.getString("pic");
                            byte[] decode = Base64.decode(pic, Base64.DEFAULT);
                            // decodeByteArray returns null for bytes it cannot decode, which the
                            // next check turns into a failure.
                            serverBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            if (serverBitmap == null) {
                                FuLog.e(TAG, "server bitmap is null");
                                messageHandler.sendEmptyMessage(MSG_HDFACE_FAILED);
                                return;
                            }
                            // A nonzero return means the editor did not accept the server image as
                            // its source.
                            if (videoEditor.setWatermark(serverBitmap) != 0) {
                                FuLog.e(TAG, "change server bitmap fail");
                                messageHandler.sendEmptyMessage(MSG_HDFACE_FAILED);
                                return;
                            }
                            HdFaceTimeMonitor.INSTANCE.setUploadEnd(System.currentTimeMillis());
                            mUiHandler.post(this::onUploadSuccess);
                            // Runs on the OkHttp thread; the success message it sends is handled
                            // later on the main thread.
                            applyHdFaceResult();
                        } catch (JSONException e) {
                            FuLog.e(TAG, "process hd face data fail");
                            mUiHandler.post(this::showUploadNetworkError);
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(MSG_HDFACE_FAILED);
                        }
                    } else {
                        FuLog.e(TAG, "hd face server response failed");
                        mUiHandler.post(this::showServerNetworkError);
                        messageHandler.sendEmptyMessage(MSG_HDFACE_FAILED);
                    }
                }

                private void showUploadNetworkError() {
                    ToastUtils.makeText(FuCore.getInstance().getContext(), R.string.str_hd_face_network_err, Toast.LENGTH_SHORT).show();
                }

                private void showServerNetworkError() {
                    ToastUtils.makeText(FuCore.getInstance().getContext(), R.string.str_hd_face_network_err, Toast.LENGTH_SHORT).show();
                }

                private void onUploadSuccess() {
                }
            });
        } catch (Exception e) {
            FuLog.e(TAG, "request hd face error");
            mUiHandler.post(() -> showHdFaceNetworkError());
            e.printStackTrace();
        }
    }

    private static void showHdFaceNetworkError() {
        ToastUtils.makeText(FuCore.getInstance().getContext(), R.string.str_hd_face_network_err, Toast.LENGTH_SHORT).show();
    }

    /**
     * Times each local phase for HdFaceTimeMonitor while it configures the editor on the server
     * image. HDR is on when preference 20001 is 1 (its default) and is applied at 0.6 strength.
     * The makeup preference, which also defaults to 1, drives setMuted.
     */
    private void applyHdFaceResult() {
        HdFaceTimeMonitor.INSTANCE.setLocalStart(System.currentTimeMillis());
        CameraSaver.getInstance().getBitmap();
        videoEditor.enableEffect(true);
        HdFaceTimeMonitor.INSTANCE.setSkinStart(System.currentTimeMillis());
        HdFaceTimeMonitor.INSTANCE.setSkinEnd(System.currentTimeMillis());
        boolean openHdr = PreferenceStore.getInstance().getInt(20001, 1) == 1;
        HdFaceTimeMonitor.INSTANCE.setHdrStart(System.currentTimeMillis());
        videoEditor.setFilterWithPath(openHdr, FilterConstants.HDR_EFFECT_PATH, 0.6f);
        HdFaceTimeMonitor.INSTANCE.setHdrEnd(System.currentTimeMillis());
        HdFaceTimeMonitor.INSTANCE.setMakeupStart(System.currentTimeMillis());
        int deleteMakeupFlag = PreferenceStore.getInstance().getInt("sys.delete.makeup.flag", 1);
        boolean deleteMakeup = deleteMakeupFlag == 1;
        videoEditor.setMuted(deleteMakeup);
        configureEffects();
        // Posted before the end timestamps are recorded, so the UI update runs after this method
        // returns.
        messageHandler.sendEmptyMessage(MSG_HDFACE_SUCCESS);
        HdFaceTimeMonitor.INSTANCE.setMakeupEnd(System.currentTimeMillis());
        HdFaceTimeMonitor.INSTANCE.setLocalEnd(System.currentTimeMillis());
    }

    /**
     * Shows the original capture fully opaque in the overlay, then sends the cancel message, which
     * resets the button styling through showHdFaceFailed.
     */
    private void restoreOriginalPreview() {
        cornerIcon.setImageBitmap(CameraSaver.getInstance().getBitmap());
        cornerIcon.setAlpha(1f);
        messageHandler.sendEmptyMessage(MSG_HDFACE_CANCEL);
    }

    /**
     * Shared by the cancel and failure paths: it hides the level bar and the loading cover and
     * restores the theme's default icon and text color.
     */
    private void showHdFaceFailed() {
        enableButtons();
        mFaceModelAdjustBar.setVisibility(View.GONE);
        mLoadingHdfaceView.hideLoading();
        mFaceModelAdjustIcon.setBackgroundResource(isDarkTheme ?
                R.drawable.ic_ultra_b_w : R.drawable.ic_beauty_b_n);
        int colorId = isDarkTheme ? ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.white)
                : ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.main_not_fullscreen_color);
        mFaceModelAdjustText.setTextColor(colorId);
    }

    /**
     * Message codes are distinct values, so handleMessage can tell the three outcomes apart.
     */
    private static final int MSG_HDFACE_SUCCESS = 111;
    private static final int MSG_HDFACE_CANCEL = 112;
    private static final int MSG_HDFACE_FAILED = 113;

    /**
     * A dedicated client with 30-second connect, read and write timeouts; cancelHdFace and
     * onDestroyView cancel all of its calls at once.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper, so handleMessage can touch views even when the message is sent
     * from an OkHttp thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HDFACE_SUCCESS:
                    enableButtons();
                    // The overlay shows the server result at alpha 0.3, which matches the level of
                    // 70 under the (100 - level) / 100 rule used by the level listener.
                    cornerIcon.setImageBitmap(getResultBitmap());
                    mLoadingHdfaceView.showFinishAnimation();
                    mFaceModelAdjustIcon.setBackgroundResource(isDarkTheme ?
                            R.drawable.ic_ultra_b_r : R.drawable.ic_ultra_b);
                    mFaceModelAdjustText.setTextColor(Color.parseColor("#ff88ab"));
                    // isHdFaceDone lets a later toggle reuse serverBitmap without uploading again.
                    isHdFaceDone = true;
                    faceLevel = 70;
                    cornerIcon.setAlpha(0.3f);
                    mFaceModelAdjustBar.setLevelAnimated(true, faceLevel);
                    mFaceModelAdjustBar.setFaceModelLevel(faceLevel);
                    mFaceModelAdjustBar.setTextVisible(View.GONE);
                    mFaceModelAdjustBar.setVisibility(View.VISIBLE);
                    isHdFaceOn = true;
                    SubscriptionReporter.INSTANCE.setSource(1);
                    PlainPortraitReporter.INSTANCE.reportStatus("success");
                    break;
                case MSG_HDFACE_CANCEL:
                    showHdFaceFailed();
                    break;
                case MSG_HDFACE_FAILED:
                    showHdFaceFailed();
                    // A failure adds a toast and a "failed" status report on top of the shared
                    // reset.
                    ToastUtils.makeText(FuCore.getInstance().getContext(), "处理失败", Toast.LENGTH_SHORT).show();
                    PlainPortraitReporter.INSTANCE.reportStatus("failed");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Success only marks the picture as saved. Failure sends a report with pose, common and
     * sticker fields. Both outcomes then go to showSaveResult.
     */
    private PictureSaver.SaveCallback saveCallback = new PictureSaver.SaveCallback() {
        @Override
        public void onSaveFinished(boolean success, String message, String detail) {
            if (success) {
                isSaved = true;
            } else {
                ReportManager.report("picture_save_picture_failed",
                        EffectTouchReportHelper.appendStickerFields(ReportDataHelper.wrapCommonFields(
                                PostureReporter.attachPoseInfo(buildReportJson(1)))),
                        ReportChannel.TOUTIAO);
            }
            showSaveResult(success, message);
        }

        @Override
        public boolean shouldInterceptSave() {
            // Returning false lets every save proceed.
            return false;
        }
    };

    private void configureEffects() {
        // Sets editor mode (1, 0) and queries composer values for the base and extra effect paths
        // after the enhancement filters are applied.
        videoEditor.setMode(1, 0);
        String[] filters = new String[2];
        filters[0] = FilterConstants.BASE_EFFECT_PATH;
        filters[1] = FilterConstants.EXTRA_EFFECT_PATH;
        videoEditor.getComposerValue(filters);
    }

    @Override
    void setupSurfaceView() {
        super.setupSurfaceView();
        // deal with 9:16 case
        if (decorateMode == 3 && CameraBgView.getIsSpecialSurfaceViewFlagWith9To16()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    topToolsBg.getLayoutParams();
            params.topMargin = CameraBgView.getSurfaceViewMarginTopWith9To16();
            params.height = CameraBgView.getWhiteTopBgHeight() - CameraBgView.getSurfaceViewMarginTopWith9To16();
            params.height = params.height < 0 ? 0 : params.height;
            topToolsBg.setLayoutParams(params);
            topToolsBg.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mSurfaceView.getLayoutParams();
        // The overlay reuses the surface view's layout params so that it covers the rendered
        // picture exactly.
        cornerIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The template player follows the fragment's resume and pause while it exists.
        if (null != templateHelper) {
            templateHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != templateHelper) {
            templateHelper.onPause();
        }
    }

    @Override
    public void bindViews(View view) {
        cornerIcon = view.findViewById(R.id.original_pic);
    }

    @Override
    protected void performFinish() {
        super.performFinish();
    }

    @Override
    SurfaceView getSurfaceView() {
        return rootView.findViewById(R.id.sv_decorate_picture);
    }

    @Override
    boolean initEditor(EditorServer editorServer) {
        // The captured bitmap is loaded into the editor as its source; a nonzero result shows a
        // toast, closes the screen and reports that setup failed.
        if (editorServer.setWatermark(CameraSaver.getInstance().getBitmap()) != 0) {
            Toast.makeText(getContext(), getString(R.string.str_file_breakdown), Toast.LENGTH_SHORT).show();
            performFinish();
            FuLog.e(TAG, "init take picture editor failed");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != httpClient) {
            httpClient.dispatcher().cancelAll();
        }
        if (null != templateHelper) {
            templateHelper.release();
        }
    }

    @Override
    protected void startSave() {
        FuLog.i(TAG, "start save picture");
        if (checkVipLimit()) {
            enableButtons();
            return;
        }
        loadingIndicator.show();

        shareStarted = false;
        disableButtons();
        onAfterSave();

        if (!isSaved) {
            if (isHdFaceOn) {
                // The enhancement save time and the chosen level are recorded only when the
                // enhancement is active.
                HdFaceTimeMonitor.INSTANCE.setSaveStart(System.currentTimeMillis());
                PlainPortraitReporter.INSTANCE.reportSaveRate(faceLevel);
            }
            pictureSaver.savePictureAsync(getFinalBitmap(false), orientation, contentTopOffset, true);
        } else {
            showSaveResult(true, getString(R.string.str_save_success_click_back));
        }
        shareStarted = false;
    }

    // draws the second bitmap over a copy of the first, using the preview image's alpha
    private Bitmap mergeBitmaps(Bitmap b1, Bitmap b2) {
        if (b1 == null || b2 == null || b1.isRecycled() || b2.isRecycled()) {
            return null;
        }
        if (b1.getWidth() != b2.getWidth() || b1.getHeight() != b2.getHeight()) {
            FuLog.e(TAG, "merge bitmap different size");
        }
        Bitmap bitmap = b1.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, b1.getWidth(), b1.getHeight());
        Rect rect1 = new Rect(0, 0, b2.getWidth(), b2.getHeight());
        Paint paint = new Paint();
        // The overlay alpha becomes the paint alpha; for example, level 70 gives alpha 0.3, and
        // (int) (0.3 * 255) = 76.
        paint.setAlpha((int) (cornerIcon.getAlpha() * 255));

        canvas.drawBitmap(b2, rect1, rect, paint);
        return bitmap;
    }

    @Override
    protected void onSendClick() {
        sendDecorate();
    }

    @Override
    protected void sendDecorate() {
        if (checkVipLimit()) {
            return;
        }
        JSONObject jsonObject1 = buildReportJson(1);
        ReportManager.report("decorate_send");
        nextButton.setClickable(false);
        shareImageAsync(jsonObject1);
    }

    @Override
    protected void enterSharePage() {
        JSONObject jsonObject = buildReportJson(2);
        ReportManager.report("picture_enter_share_page",
                PostureReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerFields(
                        ReportDataHelper.wrapCommonFields(jsonObject))),
                ReportChannel.TOUTIAO);

        if (null == shareDialog) {
            Bundle bundle = new Bundle();
            bundle.putInt("phoneDirection", contentTopOffset);
            bundle.putInt("phoneOrigDegress", orientation);
            shareDialog = ShareImageHelper.fromBundle(bundle);
        }
        shareImageFile();
    }

    /**
     * The aweme path passes the share bitmap without a watermark and flags it with !export =
     * false; the other paths pass the cached export bitmap with the watermark added.
     */
    private String buildShareImage(boolean export) {
        if (null == shareDialog) {
            Bundle bundle = new Bundle();
            bundle.putInt("phoneDirection", contentTopOffset);
            bundle.putInt("phoneOrigDegress", orientation);
            shareDialog = ShareImageHelper.fromBundle(bundle);
        }
        Bitmap output = export ? getShareBitmap() : applyWatermark(getExportBitmap());
        return shareDialog.getSharePath(output, !export);
    }

    private void shareImageFile() {
        String shareImagePath = shareDialog.getSharePath(getExportBitmap(), false);
        ShareImageHelper.startShare(getContext(), shareImagePath, "image/jpeg");
    }

    // saves the export bitmap unless it has already been saved
    @SuppressLint("CheckResult")
    public void autoSavePicture() {
        if (!isSaved) {
            pictureSaver.savePictureAsync(getExportBitmap(), orientation, contentTopOffset, true);
        }
    }

    protected void showSaveResult(final boolean success, final String filePath) {
        // Does nothing when the activity is gone or a share has already started, so a share's
        // background save reports nothing here.
        if (getActivity() == null || shareStarted) {
            return;
        }
        if (success) {
            // Success schedules the finish and shows a black tip for 2000 ms; failure re-enables
            // the buttons and shows a red tip for 1500 ms.
            onPreSave();
            finishAfterDelay();
            showSaveTip(filePath, getResources().getColor(R.color.black), 2000, true);
            pictureReporter.showPhotoSaved();
            if (!isLongDelay) {
                pictureReporter.showLongDelayTip();
            }
        } else {
            enableButtons();
            showSaveTip(filePath, getResources().getColor(R.color.red), 1500, true);
        }
        JSONObject jsonObject = buildReportJson(1);
        jsonObject = PostureReporter.attachPoseInfo(jsonObject);
        jsonObject = ReportDataHelper.wrapCommonFields(jsonObject);
        jsonObject = EffectTouchReportHelper.appendStickerFields(jsonObject);
        try {
            jsonObject.put("face_proportion", String.valueOf(faceScale));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The save duration is reported only on success; a failure reports -1.
            jsonObject.put("save_time", String.valueOf(success ? pictureSaver.getSaveTime() : -1L));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportManager.report(PICTURE_SAVE_EVENT, jsonObject,
                ReportChannel.TOUTIAO);

        // The report above is sent even when the buttons are not bound; the loading indicator and
        // buttons are only reset when saveButton exists.
        if (saveButton == null) {
            return;
        }

        loadingIndicator.hide();
        saveButton.setClickable(true);
        saveButton.setSaveResult(success);
        nextButton.setClickable(true);
    }

    /**
     * Builds the final bitmap on the io scheduler and opens the share dialog on the main thread.
     * An error is only logged, with no button reset here.
     */
    void shareImageAsync(final JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                e.onNext(getFinalBitmap(false));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBitmapReady((Bitmap) o);
            }

            public void onBitmapReady(Bitmap bitmap) throws Exception {
                showShareDialog(bitmap, jsonObject.toString());
                nextButton.setClickable(true);
                saveButton.setClickable(true);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onShareError((Throwable) o);
            }

            public void onShareError(Throwable throwable) throws Exception {
                FuLog.i(TAG, "shareImage errror", throwable);
            }
        });
    }

    void showShareDialog(Bitmap bitmap, String content) {
        if (null == shareView) {
            // inflated lazily on first use
            shareView = (ShareView) ((ViewStub) rootView.findViewById(
                    R.id.rl_choose_share)).inflate();
            shareView.setShareItemList(getShareTargets());
            shareView.setShareClickListener(new ShareListView.ShareClickListener() {
                @Override
                public void onShareClick(ShareType shareType, ShareTarget shareTarget) {
                    // Checked in order: activity finishing, target availability, then network;
                    // each failure stops the share.
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (!shareTarget.isAvailable(getActivity())) {
                        showToast(getShareFailMessage(shareType));
                        return;
                    }
                    boolean connected = NetworkMonitor.INSTANCE.isConnected();
                    if (!connected) {
                        ToastUtils.makeText(getContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    decToolHandler.reportShareClick(shareType);
                    boolean aweme = shareType == ShareType.SHARE_TYPE_AWEME;
                    String topic = aweme ? getShareTopic() : null;
                    shareTarget.shareImage(ShareContent.create(getActivity(), buildShareImage(aweme),
                            topic, getString(R.string.str_share_default_desc), getShareThumbnail()));
                    // Set after dispatch so the save started next does not show the save tip or
                    // finish the screen through showSaveResult.
                    shareStarted = true;
                    if (!isSaved) {
                        pictureSaver.savePictureAsync(getExportBitmap(), orientation, contentTopOffset, true);
                    }
                }
            });
        }
        shareView.show();
        decToolHandler.reportEnterSharePage();
    }

    @Override
    protected void clearPendingState() {
        super.clearPendingState();
    }

    @Override
    protected void resetState() {
        super.resetState();
    }

    @Override
    void reportSaveInfo(HashMap<String, String> map) {
        ReportManager.report("decorate_save_picture_infoV2", map, new ReportChannel[0]);
    }

    @Override
    protected void onFragmentVisible() {
        FuLog.i(TAG, "onFragmentVisible");
        super.onFragmentVisible();
        // The visibility event is posted 500 ms later on the UI handler, not right away.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DecorateVisibleEvent());
            }
        }, 500);
        mFaceModelAdjustBar.setFaceModelLevel(faceLevel);
        // The subscription source is 1 while the enhancement is on and 4 otherwise, the same
        // values the toggle sets.
        SubscriptionReporter.INSTANCE.setSource(isHdFaceOn ? 1 : 4);
    }

    @Override
    protected void onFragmentInvisible(FuFragment nextFragment) {
        FuLog.i(TAG, "onFragmentInVisible");
        super.onFragmentInvisible(nextFragment);
    }

    void initDefaults() {
        // Reports entry to the decorate screen using the current contentTopOffset, which is still
        // the field default because this runs from onCreate before any other setup.
        ReportHelper.reportDecorateEnter("", contentTopOffset, true, "");
    }

    /**
     * Non-export path: the final bitmap is rebuilt every time and overwrites the cache.
     */
    Bitmap getShareBitmap() {
        return getFinalBitmap(false);
    }

    /**
     * Returns the input unchanged when no watermark is cached; otherwise places it using
     * contentTopOffset and two fixed ratios.
     */
    Bitmap applyWatermark(Bitmap bitmap) {
        Bitmap watermark = CameraFrameCache.getWatermark();
        if (watermark == null) {
            return bitmap;
        }
        return BitmapUtils.addWatermark(bitmap, watermark, contentTopOffset, 0.1653333306312561,
                0.03999999910593033);
    }

    /**
     * Export path: returns the cached final bitmap when it is still usable.
     */
    Bitmap getExportBitmap() {
        return getFinalBitmap(true);
    }

    // with hd face on, the editor export is merged with the server result
    Bitmap getFinalBitmap(boolean isExport) {
        // Trace: with the enhancement off, the result is the captured bitmap. With it on, the
        // editor frame at the captured size is blended with the server result. A null result falls
        // back to the captured bitmap but is also stored as null in the cache.
        if (isExport && finalBitmap != null && !finalBitmap.isRecycled()) {
            return finalBitmap;
        }
        if (isHdFaceOn) {
            finalBitmap = mergeBitmaps(videoEditor.getFrameBitmap(bitmapWidth, bitmapHeight), getResultBitmap());
        } else {
            finalBitmap = CameraSaver.getInstance().getBitmap();
        }
        if (null == finalBitmap) {
            FuLog.e(TAG, "getFinalBitmap but doExport return false");
            return CameraSaver.getInstance().getBitmap();
        }
        return finalBitmap;
    }

    @Override
    public void updateLayoutScale() {
        super.updateLayoutScale();
        if (decorateMode == 3) {
            RelativeLayout.LayoutParams hdfaceParams =
                    (RelativeLayout.LayoutParams) mFaceModelAdjustButton.getLayoutParams();
            hdfaceParams.bottomMargin += CameraBgView.CAMERA_MIN_TOP_MARGIN;
            mFaceModelAdjustButton.setLayoutParams(hdfaceParams);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mTemplateEntryButton.getLayoutParams();
            layoutParams.bottomMargin += CameraBgView.CAMERA_MIN_TOP_MARGIN;
            mTemplateEntryButton.setLayoutParams(layoutParams);
        }
        mFaceModelAdjustIcon.setBackgroundResource(
                isDarkTheme ? R.drawable.ic_ultra_b_w : R.drawable.ic_beauty_b_n);
        mTemplateEntryIcon.setBackgroundResource(
                isDarkTheme ? R.drawable.ic_video_w : R.drawable.ic_video_b);

        int colorId = isDarkTheme ? ContextCompat.getColor(FuCore.getInstance().getContext(),
                R.color.white)
                : ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.main_not_fullscreen_color);
        mFaceModelAdjustText.setTextColor(colorId);
        mTemplateEntryText.setTextColor(colorId);

        mFaceModelAdjustBar.setTextVisible(View.VISIBLE);
        boolean isLift = false;
        if (decorateMode == 1) {
            // Mode 1 lifts the level bar when the bottom bar leaves less than 56 dp above 115 dp.
            // At density 3, a 450 px bar gives 450 - 345 = 105 px, which is below 168 px, so the
            // margin becomes 105 + 48 = 153 px.
            int liftHeight = bottomBarHeight - CommonScreenUtils.dpToPx(115);
            if (liftHeight < CommonScreenUtils.dpToPx(56)) {
                RelativeLayout.LayoutParams levelBarParams =
                        (RelativeLayout.LayoutParams) mFaceModelAdjustBar.getLayoutParams();
                levelBarParams.bottomMargin = liftHeight + CommonScreenUtils.dpToPx(16);
                mFaceModelAdjustBar.setLayoutParams(levelBarParams);
                isLift = true;
            }
        }
        if (isDarkTheme || isLift) {
            mFaceModelAdjustBar.setPaintBarColor(0xe5ffffff);
            mFaceModelAdjustBar.setmColorWhiteHint(0x19ffffff);
            mFaceModelAdjustBar.setPaintCircleColor(0xffffffff);
            mFaceModelAdjustBar.setCircleDotColor(0xffffffff);
            mFaceModelAdjustBar.setmAttrsTextColor(0xffffffff);
            mFaceModelAdjustBar.setDefaultCircleColor(0xffffffff);
        }
        if (isDarkTheme) {
            int blackText = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.black_forty_percent);
            float textRadius = FuCore.getInstance().getContext().getResources().getDimension(
                    R.dimen.common_text_shadow_radius);
            mFaceModelAdjustText.setShadowLayer(textRadius, 0, 0, blackText);
            mTemplateEntryText.setShadowLayer(textRadius, 0, 0, blackText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the base class when the fragment is hidden. Back dismisses the template popup
        // first, and every key is consumed while the loading cover shows.
        if (!isFragmentVisible()) {
            return super.onKeyDown(keyCode, event);
        }
        if (cutSameView != null && cutSameView.getVisibility() == View.VISIBLE
                && keyCode == KeyEvent.KEYCODE_BACK) {
            cutSameView.dismissWithAnimation();
            return true;
        }
        if (mLoadingHdfaceView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isBackBlocked() {
        // Back is never blocked while the template popup is visible, so onKeyDown can dismiss it.
        if (cutSameView != null && cutSameView.getVisibility() == View.VISIBLE) {
            return false;
        }
        return super.isBackBlocked();
    }

    /**
     * Any edit or enhancement toggle discards the cached bitmap, the saved flag and the share
     * helper, so the next save or share rebuilds them from the current state.
     */
    private void resetSaveState() {
        finalBitmap = null;
        isSaved = false;
        shareDialog = null;
    }

    @Override
    public String getEyeLevelEvent() {
        return "1301_save_pic_decorate_eye_level";
    }

    @Override
    public String getFaceLevelEvent() {
        return "1303_save_pic_decorate_face_level";
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Marks the beauty report page status "off" whenever this fragment resumes.
        BeautyReport.getInstance().pageStatus = "off";
    }

    @Override
    public void onFragmentPrepare() {

    }

    @Override
    protected void shareToDuoshan() {
        Bitmap exportBitmap = getExportBitmap();
        String sharePath = buildShareImage(false);
        if (StringUtils2.isEmpty(sharePath) || exportBitmap == null) {
            showToast(R.string.share_failure);
            return;
        }
        FuLog.i(TAG, "duoshan share image");
        ShareManager.ContentBuilder builder = new ShareManager.ContentBuilder();
        builder.setImagePath(sharePath);
        new DuoshanShareImpl().shareImage(builder.build());
    }

    /**
     * Scales a copy to a height of 200 px while keeping the aspect ratio. For example, 3000x4000
     * gives k = 20 and a width of 150. The copy is then JPEG-compressed toward a 30 * 1024 byte
     * target and decoded back.
     */
    protected Bitmap getShareThumbnail() {
        Bitmap exportBitmap = getExportBitmap();
        if (exportBitmap == null) {
            return null;
        }
        Bitmap copy = exportBitmap.copy(Bitmap.Config.ARGB_8888, true);
        float k = exportBitmap.getHeight() / 200f;
        int targetWidth = (int) (exportBitmap.getWidth() / k);
        copy = BitmapUtils.scaleToSize(copy, targetWidth, 200.0);
        byte[] bytes = BitmapUtils.compressToBytes(copy, Bitmap.CompressFormat.JPEG, 30 * 1024, 0);
        FuLog.i(TAG, "thumb size: " + bytes.length);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Opens the subscribe dialog and returns true when the action must be blocked.
     */
    private boolean checkVipLimit() {
        if (isVipRequired()) {
            SubscribeDialogState.INSTANCE.show(getActivity(), 1, false);
            return true;
        }
        return false;
    }

    /**
     * Blocks only when all three hold: the enhancement is on, feature 1 is VIP-gated, and the user
     * is not a VIP.
     */
    private boolean isVipRequired() {
        return isHdFaceOn &&
                VipConfigManager.INSTANCE.hasFeature(1) &&
                !SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser();
    }

    private interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Falls back to the captured bitmap until a usable server result exists.
     */
    private Bitmap getResultBitmap() {
        return (serverBitmap != null && !serverBitmap.isRecycled())
                ? serverBitmap : CameraSaver.getInstance().getBitmap();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_decorate_picture;
    }

    /**
     * Written on an OkHttp thread in the upload callback and read on the main thread afterwards.
     */
    private Bitmap serverBitmap = null;
    /**
     * isHdFaceOn means the enhanced image is active now; isHdFaceDone means a server result exists
     * and can be reused without another upload.
     */
    private boolean isHdFaceOn = false;
    private boolean isHdFaceDone = false;
    /**
     * Treated as a percentage: the overlay alpha is (100 - faceLevel) / 100.
     */
    private int faceLevel = 0;
    private ImageView mFaceModelAdjustIcon;
    private ImageView mTemplateEntryIcon;
    private ImageView mFaceModelAdjustVipIcon;
    private TextView mFaceModelAdjustText;
    private TextView mTemplateEntryText;
    private LoadingHdfaceView mLoadingHdfaceView;
    private FaceModeLevelAdjustBar mFaceModelAdjustBar;
    private CommonLayout mFaceModelAdjustButton;
    private CommonLayout mTemplateEntryButton;
    private boolean shouldShowTip = true;
    private GuideTip guideTip;
    private TemplatePlayManager templateHelper = null;
    private CutSameView cutSameView;
    private TemplateViewModel templateViewModel;
    SavePhotoDialog pictureReporter;
    private TemplateBean firstTemplate = null;
    private ViewGroup tipsLayout = null;
    private View topToolsBg = null;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    /**
     * Debounced at 200 ms and clears cached save state before toggling. Turning on with a cached
     * result needs no upload; for example, a level of 40 gives alpha 0.6. Otherwise it uploads
     * when online and shows a toast when offline; turning off restores the original image.
     */
    private void onHdFaceClick() {
        if (ClickUtils.isFastClick(200)) {
            return;
        }
        resetSaveState();

        PlainPortraitReporter.INSTANCE.reportClickIcon(!isHdFaceOn);

        if (!isHdFaceOn) {
            if (isHdFaceDone) {
                cornerIcon.setAlpha((100 - faceLevel) / 100f);
                cornerIcon.setImageBitmap(getResultBitmap());
                mFaceModelAdjustIcon.setBackgroundResource(isDarkTheme ?
                        R.drawable.ic_ultra_b_r : R.drawable.ic_ultra_b);
                mFaceModelAdjustText.setTextColor(Color.parseColor("#ff88ab"));
                mFaceModelAdjustBar.setVisibility(View.VISIBLE);
                isHdFaceOn = true;
                SubscriptionReporter.INSTANCE.setSource(1);
            } else if (NetworkMonitor.INSTANCE.isConnected()) {
                mLoadingHdfaceView.showLoading();
                uploadHdFacePicture();
            } else {
                ToastUtils.makeText(getContext(), R.string.str_hd_face_network_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            restoreOriginalPreview();
            isHdFaceOn = false;
            SubscriptionReporter.INSTANCE.setSource(4);
        }
    }

    /**
     * Debounced at 500 ms. The click is reported before the VIP gate. The picture is then saved
     * synchronously, and its path goes to the template activity.
     */
    private void onCutSameClick() {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(1);
        map.put("picture_scale", pictureRatio);
        ReportManager.report("click_template_entrance", map, new ReportChannel[0]);
        if (checkVipLimit()) {
            return;
        }
        String cutSamePath = pictureSaver.savePicture(getFinalBitmap(false), orientation, contentTopOffset, true);
        if (cutSamePath == null) {
            FuLog.e(TAG, "cut same auto save fail");
            if (getContext() != null) {
                ToastUtils.makeText(getContext(), R.string.str_save_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (getContext() != null) {
            ToastUtils.makeText(getContext(), R.string.str_cut_same_auto_save_tip, Toast.LENGTH_SHORT).show();
        }
        // Stops pending template loading before leaving for the template activity.
        templateViewModel.cancel();
        Intent intent = new Intent(getContext(), FeedTemplateActivity.class);
        intent.putExtra("template_category", CutSameManager.INSTANCE.getCategoryId(decorateMode));
        intent.putExtra("key_first_template", firstTemplate);
        intent.putExtra("key_template_photo_path", cutSamePath);
        intent.putExtra("key_photo_ratio", pictureRatio);
        // The looks id and its display name are sent only when a real filter, not the none id, is
        // selected.
        if (looksId != null && !looksId.equals(SelectedFilterStorage.noneId)) {
            String looksTitle = EffectRepository.getInstance().getStyleProvider().getLooksById(looksId).getRemarkName();
            intent.putExtra("key_looks_id", looksId);
            intent.putExtra("key_looks_name", looksTitle);
        }
        startActivity(intent);
    }

    FaceModeLevelAdjustBar.OnLevelChangeListener mAdjustLevelChangeListener =
            new FaceModeLevelAdjustBar.OnLevelChangeListener() {
                @Override
                public void onTouchStart() {

                }

                @Override
                public void onLevelChanged(int level) {
                    // Each level change clears the cached export and saved flag; for example,
                    // level 25 sets the overlay alpha to 0.75.
                    resetSaveState();
                    cornerIcon.setAlpha((100 - level) / 100f);
                    mFaceModelAdjustBar.setTextVisible(View.VISIBLE);
                    faceLevel = level;
                }

                @Override
                public void onFreeze(int level) {

                }
            };

}
