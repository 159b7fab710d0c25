/*
 * Hosts the app's main camera page. On creation it configures effect and native-library loading,
 * measures the screen, finds the main-page fragment and sends deep links from the intent into it.
 * Key events and activity results go to the main page first. Three bus listeners are registered in
 * onCreate and removed in onDestroy: download-install prompts, first-frame visibility and
 * phone-state permission progress. The last two share flags that decide when the smart-beauty
 * check or the user guide starts. A force-update listener lives only from onResume to onPause, and
 * resume also does timed reporting, a settings refresh and an upgrade check.
 */
package com.garreza.beautyplus.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.datareport.task.ReportFlusher;
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade;
import com.garreza.beautyplus.diff.StoreInfo;
import com.garreza.beautyplus.effect.EffectConfigProvider;
import com.garreza.beautyplus.libadbanner.sdk.AdReleaser;
import com.garreza.beautyplus.libadbanner.sdk.AdSdk;
import com.garreza.beautyplus.libgame.EffectSupport;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.page.main.UlikeMainPage;
import com.garreza.beautyplus.mc.preview.tips.manager.EditTipsManager;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.receivers.DownloadFileEvent;
import com.garreza.beautyplus.record.RecordReporter;
import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade;
import com.garreza.beautyplus.splash.SplashController;
import com.garreza.beautyplus.subscribe.SubscribeManager;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.base.ViewPerfLogger;
import com.garreza.beautyplus.uimodule.forceupdate.ForceUpdateActivity;
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2;
import com.garreza.beautyplus.uimodule.widget.ToastUtil;
import com.bytedance.librarian.Librarian;
import com.lemon.faceu.common.core.DeviceConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.AppConfig;
import com.lemon.faceu.common.display.ActivityDisplayHelper;
import com.lemon.faceu.common.display.ScreenInfo;
import com.lemon.faceu.common.display.WindowStateHelper;
import com.lemon.faceu.common.events.FinishChooseEntryEvent;
import com.lemon.faceu.common.events.FirstFrameVisibleEvent;
import com.lemon.faceu.common.events.ForceUpdateEvent;
import com.lemon.faceu.common.events.MainStartupEvent;
import com.lemon.faceu.common.event.PermissionEvent;
import com.lemon.faceu.common.metrics.LaunchTimeLog;
import com.lemon.faceu.common.metrics.TimeMonitor;
import com.lemon.faceu.common.reddot.NoticeManager;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.EffectEngineEntity;
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity;
import com.lemon.faceu.common.utils.FileUriUtils;
import com.lemon.faceu.debug.DebugTimer;
import com.lemon.faceu.mainpage.manager.HomePageTracker;
import com.lemon.faceu.plugin.camera.basic.sub.CameraReporter;
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeEffectConfig;
import com.lemon.faceu.plugin.effect.EffectPluginLoader;
import com.lemon.faceu.plugin.effect.config.EffectConfigManager;
import com.lemon.faceu.plugin.file.ExternalLibraryLoader;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.ActivityStack;
import com.lm.components.utils.CommonUtils;
import com.lm.components.utils.LocalConfigUtils;
import com.lm.components.utils.StatusBarUtils2;
import com.lm.components.utils.NotchScreenUtils;
import com.lm.upgrade.UpgradeManager;
import com.ss.android.ttve.nativePort.TENativeLibsLoader;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.List;

/**
 * Description: App 主页
 */
public class MainActivity extends FuActivity {

    static final String TAG = "CameraMainActivity";
    RelativeLayout showLayout;
    UlikeMainPage mainPage;
    /**
     * Set at the start of every onCreate. onDestroy clears it only if it still points at the
     * activity being destroyed, so an older instance finishing late does not wipe a newer one.
     */
    private static MainActivity INSTANCE = null;
    private static final int DELAY_MS = 3000;
    /**
     * Reset to false on each onResume and set once startSmartBeauty is launched, so the
     * smart-beauty flow starts at most once per resume.
     */
    private boolean smartBeautyChecked;
    private boolean pendingFlag;
    Handler mHandler;
    /**
     * Computed in onCreate. When true, or when the device config forces it, the navigation bar is
     * hidden and isFullScreen returns false.
     */
    private boolean isNarrowScreen = true;//屏幕高度减去4:3画幅高度后是否小于相机背景的最大上边距
    /**
     * True only while the latest phone-state event had type 1; any other type clears it.
     */
    private boolean phoneStateRequested = false;
    /**
     * Set when the first-frame check has to wait. phoneStateListener consumes it when a type 2
     * event arrives.
     */
    private boolean waitPhoneStateEnd = false;
    /**
     * Static, like frameVisibleHandled, so both outlive one activity instance within the process:
     * support is read once, and once a frame has been handled every later frame event waits for
     * the phone-state end.
     */
    private static boolean smartBeautySupported;
    private static boolean frameVisibleHandled;
    /**
     * Static and initially 0, so the first onResume in a process always passes the hourly check.
     */
    static long lastReportTime;
    View contentView;
    String pageTag = "";
    String pageName = "";
    public interface EndListener {
       void onEnd();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void initContent(@Nullable FrameLayout container, @Nullable Bundle savedInstanceState) {
        ViewPerfLogger.recordPageShown(container, "MainActivity", TimeMonitor.mainActivityCreateTime);
        TimeMonitor.recordFirstPreDraw(container);

        GlobalSwitchSettingsEntity globalSwitchSettings =
                TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity.class);
        // When no global switch settings exist, the realtime-effect flag defaults to true.
        boolean isEffectRtOpen = globalSwitchSettings == null ? true : globalSwitchSettings.getEffect_rt_open();
        EffectEngineEntity effectEngineEntity = TtSettingsManager.getInstance().getSettings(EffectEngineEntity.class);

        // 判断是否走v2算法
        if (effectEngineEntity != null && effectEngineEntity.getFace_makeup_v2() == 1) {
            EffectPluginLoader.INSTANCE.init(this, new EffectConfigProvider(), isEffectRtOpen, !ScreenInfo.lowEndDevice, true);
        } else {
            EffectPluginLoader.INSTANCE.init(this, new EffectConfigProvider(), isEffectRtOpen, !ScreenInfo.lowEndDevice, false);
        }

        // Kept so onStop can pass the same view to WindowStateHelper.restore.
        this.contentView = container;

        // 通告初始化
        NoticeManager.getInstance().init();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel sizes of the default display are converted to dp and stored in static ScreenInfo
        // fields for other code to read.
        ScreenInfo.screenWidthDp = CommonUtils.px2dip(this, metrics.widthPixels);
        ScreenInfo.screenHeightDp = CommonUtils.px2dip(this, metrics.heightPixels);
        ScreenInfo.mDensity = metrics.density;

        showLayout = findViewById(R.id.relativelayout_main_show);
        // May be null if the fragment is absent; routeIntent, onActivityResult and
        // checkSmartBeauty check for that before use.
        mainPage = (UlikeMainPage) getSupportFragmentManager().findFragmentById(R.id.fl_main_page);
        // Only a present, non-empty "launch_case" extra reaches the camera reporter. A missing or
        // empty value leaves the reporter's launch case as it was.
        handleLaunchCase();

        ActivityDisplayHelper.setup(this);
        ActivityDisplayHelper.applyDisplay(this, container);
    }

    /**
     * After onCreate has run and until it is destroyed, this returns the activity that was created
     * most recently.
     */
    public static MainActivity getInstance() {
        return INSTANCE;
    }

    private void handleLaunchCase() {
        if (getIntent().hasExtra("launch_case")) {
            String launchCase = getIntent().getStringExtra("launch_case");
            if (!TextUtils.isEmpty(launchCase)) {
                CameraReporter.Companion.updateLaunchCase(launchCase);
            }
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // routeIntent reads getIntent(), so without this call it would parse the old launch intent
        // instead of the new one.
        setIntent(intent); //一定要放在前面
        routeIntent(false);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the window-state changes on the container view saved by initContent.
        WindowStateHelper.restore(this,contentView);
        DataReporter.getInstance().reportState(6, false);
    }




    @Override
    protected void onStart() {
        super.onStart();
        SubscribeManager.INSTANCE.onActivityStart(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Step two of navigation hiding; step one runs in onCreate. It is reapplied on every focus
        // change, with the focus flag passed on.
        if(shouldHideNavigation()){
            StatusBarUtils2.hideNavigtionStep2(this, hasFocus);
        }
    }


    /**
     * 是长屏还是窄屏机型，判断是否隐藏虚拟导航栏
     */
    private boolean shouldHideNavigation() {
        return isNarrowScreen || DeviceConfig.forceHideNavigation();
    }


    @DebugLog
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned first so getInstance already returns this activity during the rest of creation.
        INSTANCE = this;
        EffectSupport.INSTANCE.initializeWithConfig(getApplication(),
                FuCore.getCore().getDeviceId(), AppConfig.getAid() + "", FuCore.getCore().getAppVersion(),
                EffectConfigManager.INSTANCE.getConfig().withVeEffect(new VeEffectConfig()));

        // 替换so库
        String isReplaceSo = LocalConfigUtils.INSTANCE.getConfig(FuCore.getCore().getContext(), "replace_local_so");
        // A missing or empty config value is treated as "false". Only the exact string "true"
        // enables replacement.
        if (CommonUtils.isEmpty(isReplaceSo)) {
            isReplaceSo = "false";
        }
        boolean enableReplaceSo = "true".equals(isReplaceSo);
        boolean isNewUser = FuCore.getCore().isNewUser();
        // The external loader is used only for existing users with replacement on. Every other
        // case loads through loadLibraries.
        if (enableReplaceSo && !isNewUser) {
            TENativeLibsLoader.setLibraryLoad(new ExternalLibraryLoader(this,new TENativeLibsLoader.DefaultLibraryLoader()));
        }else{
            TENativeLibsLoader.setLibraryLoad(nameList -> loadLibraries(nameList));
        }

        // Integer arithmetic: width 1080 gives 1080/3*4 = 1440, so a 2340 px tall screen leaves
        // 900 px to compare with the camera background's max top margin. Width 1081 truncates to
        // the same 1440.
        isNarrowScreen = (ScreenInfo.getScreenHeight() - ScreenInfo.getScreenWidth() / 3 * 4) < CameraBgView.CAMERA_MAX_TOP_MARGIN;

        // Recorded before super.onCreate; initContent passes this value to the page-shown logger.
        TimeMonitor.mainActivityCreateTime = System.currentTimeMillis();

        LaunchTimeLog.logMethodBegin(TAG + " onCreate");

        //低版本系统使用全屏主题
        int apiLevel = Build.VERSION.SDK_INT;
        // Only API 19 and lower get the fullscreen flag and compat theme, applied before
        // super.onCreate so they precede view creation.
        if (apiLevel <= Build.VERSION_CODES.KITKAT) {
            //状态栏在setContentView前通过代码全屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            setTheme(R.style.AppCompatFullScreenTheme);
            FuLog.i(TAG, "use compat theme");
        }
        FuLog.i(TAG, "build version sdk:%d", apiLevel);
        // 启动时间点埋点用
        DebugTimer.getInstance().record("mainActivity_launch_time");
        PreferenceStore.getInstance().setInt(18, 0);
        //每次初始化时，将此值重置为 0
        FuCore.getCore().getAccount().getUserConfig().setInt("USER_INFO_IS_OPEN_ET", 0);
        // Main-looper handler, created before the base class's onCreate runs.
        mHandler = new Handler(getMainLooper());
        // 迁移旧的存储字段
        migrateLegacyStorage();

        super.onCreate(savedInstanceState);

        // The three listener fields are set at construction, so they are non-null here. onDestroy
        // removes them with the same event names.
        EventBus.getInstance().addListener("DownloadFileEvent", downloadFileListener);
        EventBus.getInstance().addListener(FirstFrameVisibleEvent.ID, frameVisibleListener);
        EventBus.getInstance().addListener("RequestPhoneState", phoneStateListener);

        // Deep links in the launch intent are sent to the main page, just as onNewIntent does for
        // later intents.
        routeIntent(false);

        //上报主页面创建
        ReportManager.report("main_activity_onCreate");

        // Only a launch carrying is_from_start_event=true posts the finish event.
        if (getIntent() != null && getIntent().getBooleanExtra("is_from_start_event", false)) {
            FinishChooseEntryEvent event = new FinishChooseEntryEvent();
            EventBus.getInstance().post(event);
            FuLog.i(TAG, "start from event, try finish ChooseEntryActivity");
        }
        //一些任务的触发，并不需要在onCreate中执行，直接post一下
        postStartupEvent();
        // Step one of navigation hiding; onWindowFocusChanged does step two under the same
        // condition.
        if (shouldHideNavigation()) {
            StatusBarUtils2.hideNavigtionStep1(this);
        }

        ReportFlusher.execute();
    }

    private static boolean loadLibraries(List<String> nameList) {
        // Loads in list order. The first exception is logged and returns false at once, so later
        // names are not tried; an empty list returns true.
        for (String name : nameList) {
            try {
                Librarian.loadLibrary(name);
            } catch (Exception e) {
                FuLog.e(TAG, "load so:%s failed, error:%s", name, e.getMessage());
                return false;
            }
        }

        return true;
    }

    @DebugLog
    void routeIntent(boolean isOthers) {
        // isOthers is only logged and does not change routing.
        FuLog.i("URouter", "called by onCreate():" + isOthers);
        // Each child schema and its Bundle arguments from the current intent go to the main page.
        // They are dropped while mainPage is null, and the lambda returns null because the
        // callback needs a value.
        StartDeepLinkFacade.parse(this.getIntent())
                .handleChild((schema, argNode) -> {
                    if (mainPage != null) {
                        mainPage.dispatchEvent((String) schema, (Bundle) argNode);
                    }
                    return null;
                });
    }


    EventListener downloadFileListener = new EventListener() {

        @Override
        public boolean onEvent(Event event) {
            final DownloadFileEvent downloadFileEvent = (DownloadFileEvent) event;
            final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(MainActivity.this);
            // Only file type 16 gets the install prompt and returns true; every other type returns
            // false with no dialog.
            if (downloadFileEvent.getFileType() == 16) {
                confirmDialog2.setContent("确认安装火山小视频？");
                confirmDialog2.setOkText(getString(R.string.str_confirm));
                confirmDialog2.setOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The downloaded path becomes a content URI through FileUriUtils, typed as
                        // an APK so a package installer handles it. The read grant below lets that
                        // app open the URI.
                        intent.setDataAndType(FileUriUtils.getUriForFile(FuCore.getCore().getContext(), new File(downloadFileEvent.getFilePath())), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                confirmDialog2.setCancelText(getString(R.string.str_cancel));
                confirmDialog2.setCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog2.setCancelText("取消");
                confirmDialog2.show();
                return true;
            } else {
                return false;
            }
        }
    };


    EventListener frameVisibleListener = new EventListener() {
        @Override
        public boolean onEvent(Event baseEvent) {
            // 统计首页帧可见时间
            HomePageTracker.INSTANCE.onFrameVisible();
            // Runs 1.5 s later on the main thread, and only if a MainActivity is the top activity
            // by then. Otherwise nothing happens and frameVisibleHandled stays false.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onFrameVisibleListener");
                    Object currentActivity = ActivityStack.topActivity().get();

                    if (!(currentActivity instanceof MainActivity)) return;

                    // Support is read only on the first handled frame and then reused by later
                    // checkSmartBeauty calls.
                    if (!frameVisibleHandled) {
                        // 只在首次帧可见时读取
                        smartBeautySupported = SmartBeautyFacade.getInstance().isSupported();
                    }

                    // Example: first frame with no request pending runs checkSmartBeauty now. If a
                    // type 1 event came last, or a frame was handled before, the check waits until
                    // a type 2 event.
                    if (phoneStateRequested || frameVisibleHandled) {
                        waitPhoneStateEnd = true;
                    } else {
                        checkSmartBeauty();
                    }

                    frameVisibleHandled = true;
                }
            }, 1500);
            return false;
        }
    };

    EventListener phoneStateListener = new EventListener() {
        @Override
        public boolean onEvent(Event baseEvent) {
            PermissionEvent requestPhoneStateEvent = (PermissionEvent) baseEvent;
            // Any type other than 1 clears the pending flag, so a type 2 event both ends the
            // request and may run the deferred check.
            phoneStateRequested = (requestPhoneStateEvent.type == 1);
            if (requestPhoneStateEvent.type == 2) {
                FuLog.d(TAG, "request phone state finish, waitRequestPhoneStateEnd: " + waitPhoneStateEnd);
                // The deferred check runs once, and the flag is cleared so a second type 2 event
                // does nothing.
                if (waitPhoneStateEnd) {
                    checkSmartBeauty();
                    waitPhoneStateEnd = false;
                }
                FuLog.d(TAG, "request phone state finish, checkSmartBeauty: " + smartBeautyChecked);
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener("DownloadFileEvent", downloadFileListener);
        EventBus.getInstance().removeListener(FirstFrameVisibleEvent.ID, frameVisibleListener);
        EventBus.getInstance().removeListener("RequestPhoneState", phoneStateListener);
        // Only clears the static reference if no newer instance has replaced it.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
        // Ad resources are released after the base onDestroy, only when the store build supports
        // ads and the SDK has been initialized.
        if (StoreInfo.Companion.isAdSupported() && AdSdk.isInitialized()) {
            AdReleaser.release();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FuLog.i(TAG, "OnKeyDown keyCode: " + keyCode);
        // The main page gets the first chance. An unconsumed back key then finishes this activity
        // instead of using default handling.
        if (mainPage.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FuLog.i(TAG, "OnKeyUp keyCode: " + keyCode);
        // Same order as onKeyDown: main page first, then the base class.
        if (mainPage.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so force-update prompts are only handled while
        // this activity is in the foreground.
        EventBus.getInstance().removeListener("ForceUpdateEvent", forceUpdateListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 0 means unset, so only the first resume in the process is timed.
        if (TimeMonitor.mainActivityResumeTime == 0) {
            TimeMonitor.mainActivityResumeTime = System.currentTimeMillis();
        }
        // Posted so splash preloading runs after the current resume work finishes.
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                SplashController.INSTANCE.preloadSplash();
            }
        });

        // 监测更新
        EventBus.getInstance().addListener("ForceUpdateEvent", forceUpdateListener);

        // 每小时上报一次
        if (System.currentTimeMillis() - lastReportTime > 3600000) {
            RecordReporter reporter = new RecordReporter();
            reporter.report(1795);
            lastReportTime = System.currentTimeMillis();
        }

        // A settings refresh is requested only once a device id exists.
        if (!CommonUtils.isEmpty(FuCore.getCore().getDeviceId())) {
            TtSettingsManager.getInstance().requestUpdate();
        }

        // Clearing this on every resume allows the smart-beauty flow to start again after the
        // activity comes back.
        smartBeautyChecked = false;

        //升级
        UpgradeManager.INSTANCE.getChecker().checkUpgrade(this, getSupportFragmentManager());
        // Reports at most once per activity instance.
        reportFontScale();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //智能美颜相关
        if (19 == requestCode) {
            if (mainPage != null) mainPage.onSmartBeautyResult();
            if (!EditTipsManager.getInstance().isGuideShown() &&
                    //当前不是在编辑页
                    !EditTipsManager.getInstance().isInEditPage()) {
                //引导用户
                EditTipsManager.getInstance().showGuide();
            }
        }
        // Every result, including code 19, is also forwarded to the main page before the base
        // class sees it.
        if (mainPage != null) {
            mainPage.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected boolean isFullScreen() {
        // With the navigation bar hidden this is false. Otherwise it is full screen only on
        // devices without a notch.
        return shouldHideNavigation() ? false : (!NotchScreenUtils.hasNotch(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_viewpager;
    }


    EventListener forceUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(Event baseEvent) {
            ForceUpdateEvent event = (ForceUpdateEvent) baseEvent;
            int k;
            String str;
            String downloadurl;
            int cleartoken;
            // All four values are read inside try. Any exception is logged and returns false
            // before an activity is launched.
            try {
                k = CommonUtils.toInt(event.params.getString("power"));
                str = event.params.getString("picurl");
                downloadurl = event.params.getString("downloadurl");
                cleartoken = CommonUtils.toInt(event.params.getString("cleartoken"));
            } catch (Exception e) {
                FuLog.e(TAG, "get force update info faild, " + e.getMessage());
                return false;
            }
            // Only power equal to 1 opens ForceUpdateActivity with the picture, download URL and
            // clear-token extras. The listener always returns false.
            if (k == 1) {
                Intent intent = new Intent(MainActivity.this, ForceUpdateActivity.class);
                intent.putExtra("pic_url", str);
                intent.putExtra("downloadurl", downloadurl);
                intent.putExtra("cleartoken", cleartoken);
                startActivity(intent);
            }
            return false;
        }
    };

    @DebugLog
    void migrateLegacyStorage() {
        // Migration runs only for installs that FuCore reports as upgraded.
        if (!FuCore.getCore().isUpgraded()) {
            return;
        }

        //迁移旧字段
        PreferenceStore.getInstance().setInt(20043, 0);

        // The old value is copied to the new key only when the new key is empty and the old one is
        // not, so an existing value is never overwritten.
        String shareToastContent = PreferenceStore.getInstance().getString(28);
        if (CommonUtils.isEmpty(shareToastContent)) {
            String oldToastContent = PreferenceStore.getInstance().getString(20044);
            if (!TextUtils.isEmpty(oldToastContent)) {
                PreferenceStore.getInstance().setString(28, oldToastContent);
            }
        }

        String chooseStarIconUrl = PreferenceStore.getInstance().getString(31);

        String chooseStarIconUrl2 = PreferenceStore.getInstance().getString(20161);

        // Same rule for the icon URL: copied only when key 31 has a value and key 20161 is still
        // empty.
        if (!CommonUtils.isEmpty(chooseStarIconUrl) && CommonUtils.isEmpty(chooseStarIconUrl2)) {
            PreferenceStore.getInstance().setString(20161, chooseStarIconUrl);
        }

    }

    /**
     * 主动触发首页的一些响应的事件，脱离onCreate主流程
     */
    private void postStartupEvent() {
        // Posted to the UI handler so MainStartupEvent listeners run after onCreate has returned.
        getUiHandler().post(new Runnable() {
            @DebugLog
            @Override
            public void run() {

                EventBus.getInstance().post(new MainStartupEvent());

            }
        });

    }

    /**
     * Shows the given string resource in the share-toast layout, centered, with duration value 1.
     */
    private void showShareToast(@StringRes int content) {
        ToastUtil toast = new ToastUtil(this);
        View rootView = View.inflate(this, R.layout.toast_share, null);
        TextView tv = rootView.findViewById(R.id.tv_toast);
        tv.setText(content);
        toast.setView(rootView);
        toast.setDuration(1);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void checkSmartBeauty() {
        // The user guide starts instead when the store build disables smart beauty, when support
        // or the SDK check fails, or when the flow already started since the last resume.
        if (StoreInfo.Companion.isSmartBeautyEnabled()) {
            boolean fuSdkSupport = SmartBeautyFacade.getInstance().isFuSdkSupported();
            if (smartBeautySupported && !smartBeautyChecked && fuSdkSupport) {
                // The result comes back through onActivityResult with request code 19.
                SmartBeautyFacade.getInstance().startSmartBeauty(this, 19);

                if (mainPage != null)
                    mainPage.onSmartBeautyStart();

                smartBeautyChecked = true;
            } else {
                UserGuideManager.INSTANCE.start();
            }
        } else {
            UserGuideManager.INSTANCE.start();
        }
    }

    /**
     * Instance field, so a recreated activity reports the font scale again.
     */
    boolean fontScaleReported = false;

    private void reportFontScale(){
        if(!fontScaleReported){
            fontScaleReported = true;
            // The configuration's font scale is sent as a string, e.g. 1.15 becomes "1.15".
            ReportManager.report("user_font_scale", "font_scale", getResources().getConfiguration().fontScale+"");
        }
    }

}
