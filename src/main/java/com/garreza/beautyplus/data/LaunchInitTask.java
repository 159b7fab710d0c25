/*
 * Runs the app's one-time startup sequence: a single init() call walks through module
 * initializers, crash reporting and the web bridge, splash ads, routing, sharing, reporting and
 * subscription refresh, mostly on the calling thread, while CutSame setup and feedback log upload
 * are handed to AsyncExecutor. Several steps install callbacks rather than doing the work at once.
 * Splash display consults two predicates, and foreground or background transitions fan out to
 * FuCore, the EventBus and AppLifecycle. Game setup waits for a DeviceIDChangeEvent when no device
 * ID exists yet. A static flag makes repeat init() calls, from any instance, return at once.
 */
package com.garreza.beautyplus.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.garreza.beautyplus.command.CommandInit;
import com.garreza.beautyplus.component.ComponentInit;
import com.garreza.beautyplus.crash.CrashReporterInit;
import com.garreza.beautyplus.cutsame.CutSameInitializer;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.libadbanner.banner.AdBanner;
import com.garreza.beautyplus.libgame.GameFacade;
import com.garreza.beautyplus.logupload.LogUploadCallbackHandler;
import com.garreza.beautyplus.mc.preview.h5.module.H5Facade;
import com.garreza.beautyplus.mc.preview.setting.module.blur.BlurSettings;
import com.garreza.beautyplus.mc.preview.setting.module.more.feedback.FeedbackModule;
import com.garreza.beautyplus.moduleinit.NetModuleInit;
import com.garreza.beautyplus.moduleinit.common.CommonModuleInit;
import com.garreza.beautyplus.moduleinit.experiment.ExperimentModuleInit;
import com.garreza.beautyplus.moduleinit.extra.ExtraModuleInit;
import com.garreza.beautyplus.moduleinit.main.MainModuleInit;
import com.garreza.beautyplus.report.LaunchSourceReporter;
import com.garreza.beautyplus.report.SubscriptionReporter;
import com.garreza.beautyplus.settings.AppStateWatcher;
import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade;
import com.garreza.beautyplus.smartbeauty.SmartBeautyGroup;
import com.garreza.beautyplus.splash.SplashController;
import com.garreza.beautyplus.subscribe.SubscribeManager;
import com.garreza.beautyplus.webjs.WebJsHandler;
import com.bytedance.sysoptimizer.ArtOptimizer;
import com.gorgeous.lite.push.NotifyActivity;
import com.lemon.brush.BrushActivity;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.ForegroundTracker;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.TempModules;
import com.lemon.faceu.common.device.DeviceInfo;
import com.lemon.faceu.common.diff.AppConfig;
import com.lemon.faceu.common.events.BackgroundEvent;
import com.lemon.faceu.common.events.ForegroundEvent;
import com.lemon.faceu.common.metrics.TimeMonitor;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.utils.AppLifecycle;
import com.lemon.faceu.ktmain.KtMainInit;
import com.lemon.faceu.plugin.camera.config.FilterConstants;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.componentjsbridge.JsBridgeInitializer;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;
import com.lm.components.network.ttnet.api.TtNetApi;
import com.lm.components.share.duoshan.ShareConfig;
import com.lm.components.share.core.ShareManager;
import com.lm.components.utils.PrefUtils;
import com.lm.components.utils.Utils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.videoweb.sdk.IAdEventListener;
import com.ss.android.videoweb.sdk.VideoWebAd;
import com.ss.sys.ces.out.StcSDKFactory;
import com.ixdenor.infrastructure.device.TopActivityTracker;
import com.ixdenor.libcutsame.activity.CutSameExportActivity;
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity;
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity;
import com.ixdenor.libcutsame.activity.CutSameSelectMediaActivity;
import com.ixdenor.libvideoedit.activity.CutSameEditActivity;

import hugo.weaving.DebugLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 启动初始化任务
 */
public class LaunchInitTask {
    private static final String TAG = "LaunchInitTask";

    /**
     * Used both as-is and through getApplicationContext(); monitorDeviceId casts it to Application
     * in both of its branches, so it must be the Application object itself or that cast throws
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Kept so the one-shot listener can unregister itself, and checked for null so a second
     * monitorDeviceId call does not register another listener.
     */
    private EventListener deviceIdListener;
    /**
     * Static, so the guard covers every LaunchInitTask in the process, not just this instance; it
     * is set before any step runs, so a step that throws still leaves init() marked as done.
     */
    private static boolean hasInit = false;
    /**
     * Matched against the simple class name of the top activity with a case-sensitive contains, so
     * a class named gameHostActivity blocks the splash but GameActivity does not.
     */
    private String gameKeyword = "game";

    public LaunchInitTask(Context context) {
        mContext = context;
    }

    public void init() {
        if (hasInit) {
            return;
        }
        hasInit = true;
        // The start and end stamps bracket only the steps up to the device info log; everything
        // after that line falls outside the measured span.
        TimeMonitor.mainAppCreateStartTime = System.currentTimeMillis();

        Utils.init(mContext.getApplicationContext());

        new CommonModuleInit().init(mContext);
        registerSubCoreApp();

        initCommonComponent();
        new NetModuleInit().init(mContext);

        initWebBridge(mContext);
        new ExtraModuleInit().init(mContext);
        new MainModuleInit().init(mContext);
        new ExperimentModuleInit().init(mContext);
        new FeedbackModule().init(mContext);
        clearTempModules();

        initSplashAd();

        FuLog.i("LaunchInitTask", DeviceInfo.info());
        TimeMonitor.mainAppCreateEndTime = System.currentTimeMillis();

        // Command setup runs only if CommonScreenUtils.commandEnabled is already set when this
        // line is reached.
        if (CommonScreenUtils.commandEnabled) {
            CommandInit.run();
        }

        initReportAndRedDot();

        setupForegroundListener();


        ComponentInit.Companion.init(mContext);

        KtMainInit.init(FuApplication.sApplication);

        // The measured span covers initRouter plus only the submission of CutSame setup, which
        // itself runs later on an executor thread.
        long initCutSameStart = System.currentTimeMillis();
        initRouter(FuApplication.sApplication);
        scheduleCutSameInit(FuApplication.sApplication);
        FuLog.e("lolxp", "CutSame init cost :" + (System.currentTimeMillis() - initCutSameStart));
        startH5Monitor();

        monitorDeviceId();

        initShare();

        // A non-empty path overrides Constants.sdcardCameraDir; a null or empty result keeps the
        // existing value.
        String specialCameraPath = CommonFileUtils.getSpecialCameraPath(mContext);
        if (!TextUtils.isEmpty(specialCameraPath)) {
            FuLog.i("LaunchInitTask", "get specailCameraPath=" + specialCameraPath);
            Constants.sdcardCameraDir = specialCameraPath;
        }

        PanelBadgeManager.getInstance().attach(mContext.getApplicationContext());
        AppStateWatcher.Companion.newInstance().start();
        
        initVideoWebAd();

        StartupHelper.runStartup();

        // The blur level is passed as 1 when high blur is on and as 0 otherwise.
        FilterConstants.INSTANCE.setBlurLevel(FuApplication.getAppContext(), BlurSettings.INSTANCE.isHighBlur() ? 1L : 0L);

        SubscribeManager.instance.refresh();

        registerLifecycleCallback();

        scheduleFeedbackUpload();

        // Uses the device and install IDs as FuCore holds them at this moment; nothing in this
        // class re-runs this call when the device ID arrives later.
        StcSDKFactory.getSDK(FuApplication.getAppContext(), AppConfig.getAid(), 0)
                .setParams(FuCore.getInstance().getDeviceId(), FuCore.getInstance().getInstallId());
    }

    /**
     * The crash reporter is set up and its pending reports flushed before the JS bridge is
     * initialized with a WebJsHandler.
     */
    private void initWebBridge(Context context) {
        CrashReporterInit crashReporterInit = new CrashReporterInit();
        crashReporterInit.init(context);
        crashReporterInit.flushReports();

        JsBridgeInitializer jsBridgeInitializer = JsBridgeInitializer.Factory.getInstance();
        jsBridgeInitializer.init(mContext, new WebJsHandler());
    }

    /**
     * CutSame setup runs on an AsyncExecutor task named initCutSame, so init() returns without
     * waiting for it, and code that runs right after startup cannot assume CutSame is ready.
     */
    private void scheduleCutSameInit(Context context) {
        AsyncExecutor.submit(() -> initCutSameModule(context), "initCutSame");
    }

    private static void initCutSameModule(Context context) {
        CutSameInitializer.INSTANCE.init(context);
    }

    private void initRouter(Context context) {
        com.bytedance.router.k.init(context);
        com.bytedance.router.k.hF(AppConfig.getScheme()).f(AppConfig.getAppName(), "sslocal", "http", "https");

    }

    /**
     * Share events go to ReportManager and share logs to FuLog, so share activity appears in the
     * app's own reports and logs.
     */
    private void initShare() {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.context = mContext.getApplicationContext();
        shareConfig.reportListener = new ShareConfig.ReportListener() {
            @Override
            public void onEventWithParams(String event, Map<String, String> params) {
                ReportManager.report(event, params);
            }

            @Override
            public void onEvent(String event) {
                ReportManager.report(event);
            }
        };

        shareConfig.logListener = new ShareConfig.LogListener() {
            @Override
            public void info(String tag, String msg) {
                FuLog.i(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                FuLog.e(tag, msg);
            }

            @Override
            public void errorWithThrowable(String tag, String msg, Throwable tr) {
                FuLog.e(tag, msg, tr);
            }
        };

        // The builder receives the client key for each share target, the FileProvider authority
        // for shared files and the config built above; init runs only after all setters, so the
        // manager gets the complete builder.
        ShareManager.Builder builder = new ShareManager.Builder();
        builder.setDouyinKey("YOUR_DOUYIN_CLIENT_KEY")
                .setQqAppId("YOUR_QQ_APP_ID")
                .setWxAppId("YOUR_WECHAT_APP_ID")
                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                .setFileProviderAuthority("com.garreza.camera.plus.makeup.photo.sweetcamera.provider")
                .setConfig(shareConfig);
        ShareManager.getInstance().init(builder);

    }

    /**
     * AdBanner is initialized before showSplash is called; showSplash receives two predicates, one
     * for whether smart beauty is running and one for whether the top activity blocks ads.
     */
    private void initSplashAd() {
        AdBanner.init(mContext.getApplicationContext());

        SplashController.Companion.showSplash(mContext,
                LaunchInitTask::isSmartBeautyRunning,
        this::isSplashBlockedActivity);
    }



    /**
     * True only when a group exists, that group is active and the facade is enabled; a null group
     * short-circuits to false.
     */
    private static boolean isSmartBeautyRunning() {
        SmartBeautyGroup smartBeautyGroup = SmartBeautyFacade.getInstance().getGroup();
        return smartBeautyGroup != null
                && smartBeautyGroup.isActive()
                && SmartBeautyFacade.getInstance().isEnabled();
    }

    /**
     * 不允许广告出现的Activity
     */
    private boolean isSplashBlockedActivity() {
        // The tracked reference may be empty; with no top activity the splash is not blocked.
        Activity topActivity = TopActivityTracker.Companion.getTopActivityRef().get();
        if (topActivity == null) {
            return false;
        }
        // Blocked when the top activity's exact class name is the brush screen, the notification
        // activity or one of the five CutSame activities, or when its simple name contains
        // gameKeyword. The exact-name checks mean subclasses of those activities are not blocked.
        boolean isBlocked = topActivity.getClass().getName().equals(BrushActivity.class.getName())
                || topActivity.getClass().getSimpleName().contains(gameKeyword)
                || topActivity.getClass().getName().equals(NotifyActivity.class.getName())
                || topActivity.getClass().getName().equals(CutSameSelectMediaActivity.class.getName())
                || topActivity.getClass().getName().equals(CutSameReplaceMediaActivity.class.getName())
                || topActivity.getClass().getName().equals(CutSameExportActivity.class.getName())
                || topActivity.getClass().getName().equals(CutSamePreviewActivity.class.getName())
                || topActivity.getClass().getName().equals(CutSameEditActivity.class.getName())
                || false;
        return isBlocked;
    }

    private void startH5Monitor() {
        H5Facade.getInstance().start();
    }

    /**
     * If FuCore already has a device ID, game setup runs now. Otherwise a listener waits for the
     * first DeviceIDChangeEvent, runs game setup with the ID read at that moment, then unregisters
     * itself so it fires once.
     */
    private void monitorDeviceId() {
        FuLog.i("LaunchInitTask", "deviceidMonitor" + FuCore.getInstance().getDeviceId());
        if (!TextUtils.isEmpty(FuCore.getInstance().getDeviceId())) {
            GameFacade.instance.init((Application) mContext, FuCore.getInstance().getDeviceId(), "" + AppConfig.getAid(), FuCore.getInstance().getAppVersion());
        } else if (deviceIdListener == null) {
            deviceIdListener = new EventListener() {
                @Override
                public boolean onEvent(Event event) {
                    GameFacade.instance.init((Application) mContext, FuCore.getInstance().getDeviceId(), "" + AppConfig.getAid(), FuCore.getInstance().getAppVersion());
                    EventBus.getInstance().unregister("DeviceIDChangeEvent", deviceIdListener);
                    return false;
                }
            };
            EventBus.getInstance().register("DeviceIDChangeEvent", deviceIdListener);
        }
    }

    @DebugLog
    private void registerSubCoreApp() {
        // Constructing SubCoreApp also sets its static instance; FuCore registers it under the key
        // subcoreapp.
        SubCoreApp subCoreApp = new SubCoreApp();
        FuCore.getInstance().registerSubCore("subcoreapp", subCoreApp);
    }

    @DebugLog
    private void initCommonComponent() {
        FuCore.getInstance().initComponent();
    }

    @DebugLog
    private void initReportAndRedDot() {
        // Only a stored value of exactly 1 counts as showing; a missing key defaults to 0, which
        // gives false.
        LaunchSourceReporter.redPointShowing = PreferenceStore.getInstance().getInt("sys.red.point.showing", 0) == 1;

        // From here on, ReportManager sends through a TtNetApi instance.
        ReportManager.getInstance().setNetApi(new TtNetApi());
    }

    @DebugLog
    private void clearTempModules() {
        TempModules.clear("externalshare");
        TempModules.clear("camera");
    }

    void setupForegroundListener() {
        // Read once, at registration, so later changes to the preference have no effect on this
        // listener. Only the exact string "true" turns it on; null or any other value leaves it
        // off.
        boolean uetoolEnabled = "true".equals(PrefUtils.INSTANCE.getString("beauty_pref_open_test_uetools"));

        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                // Each transition updates FuCore's foreground flag first, then posts the matching
                // event to the main looper, then notifies AppLifecycle.
                FuCore.getInstance().setForeground(true);
                EventBus.getInstance().postOnLooper(new ForegroundEvent(), Looper.getMainLooper());
                AppLifecycle.getInstance().notifyForeground();
                if (uetoolEnabled) {
                    me.ele.uetool.k.dtA();
                }
            }

            @Override
            public void onBackground() {
                FuCore.getInstance().setForeground(false);
                EventBus.getInstance().postOnLooper(new BackgroundEvent(), Looper.getMainLooper());
                AppLifecycle.getInstance().notifyBackground();
                if (uetoolEnabled) {
                    me.ele.uetool.k.dtB();
                }
            }


        });
    }

    private void initVideoWebAd() {
        // Each ad event is logged, then forwarded to AppLog under a fixed category string with the
        // same tag, label, duration, playFrom value and JSON object.
        VideoWebAd.init(new IAdEventListener() {
            @Override
            public void onAdEvent(Context context, String tag, String label, long duration, long playFrom, JSONObject jsonObject) {
                FuLog.i("LaunchInitTask", String.format("onAdEvent: %s %s %s %s ", tag, label, duration, playFrom));
                AppLog.onEvent(context, "umeng", tag, label, duration, playFrom, jsonObject);
            }
        });
    }

    // currently not called
    private void scheduleSysCrashOpt() {
        AsyncExecutor.submit(this::optimizeSysCrash, "optSysCrash");
    }

    private void optimizeSysCrash() {
        ArtOptimizer.optSuspendTimeout(mContext);
    }

    /**
     * Every AppLifecycle event, whatever its name, triggers a report of the current activity; the
     * event string itself is ignored.
     */
    private void registerLifecycleCallback() {
        AppLifecycle.getInstance().addListener(LaunchInitTask::onAppEventCallback);
    }

    private static void onAppEventCallback(String event) {
        SubscriptionReporter.INSTANCE.reportCurrentActivity();
    }

    /**
     * Log upload callback setup runs on the IO executor under the name feedbackUploadAlog, off the
     * startup thread.
     */
    private void scheduleFeedbackUpload() {
        AsyncExecutor.submit(LogUploadCallbackHandler.INSTANCE::init,
                "feedbackUploadAlog",
                ExecutorType.IO
        );
    }

}
