/*
 * Sets up and fronts the splash ad SDK. initSplashAd registers common device and app parameters,
 * an event listener that forwards show, click and skip to SplashAdReporter, a resource loader, the
 * network layer and UI resources, and only then marks itself initialized. It runs only once a
 * non-empty device id exists; until then it waits for a "DeviceIDChangeEvent". Device id, install
 * id and IMEI are cached in fields and in preferences. The lifecycle methods and ad queries use
 * the context that initSplashAd stores, so initSplashAd must be called first.
 */
package com.garreza.beautyplus.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.libadvertisement.R;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.AppConfig;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;
import com.ss.android.ad.splash.CommonParams;
import com.ss.android.ad.splash.SplashAdFactory;
import com.ss.android.ad.splash.SplashAdInitServiceBuilder;
import com.ss.android.ad.splash.SplashAdLifecycleHandler;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.core.SplashAdManagerImpl;
import com.ss.android.ad.splash.event.SplashAdV3EventModel;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SplashAdHelper {

    private static final String TAG = "SplashAdHelper";
    static final String UMENG_CATEGORY = "umeng";

    private Context context;
    volatile private boolean isInit;

    private SplashAdManager getSplashAdManager(@NonNull Context context) {
        return SplashAdFactory.getSplashAdManager(context);
    }

    private SplashAdLifecycleHandler getLifecycleHandler(@NonNull Context context) {
        return SplashAdFactory.getSplashAdLifeCycleHandler(context);
    }

    //是否允许请求广告
    boolean canRequest() {
        // An empty or missing device id blocks every ad request. getDeviceId reads preferences
        // through the stored context.
        String deviceId = getDeviceId();
        FuLog.i(TAG, " canRequest -- deviceId : " + deviceId);
        return deviceId != null && !deviceId.equals("");
    }

    void initSplashAd(Context context) {

        // The application context is stored before any check because canRequest, through getValue,
        // needs it. It also keeps no Activity alive.
        this.context = context.getApplicationContext();

        if (isInit) {
            return;
        }
        if (!canRequest()) {
            // The field check keeps repeated calls made before the id arrives from registering
            // more than one listener.
            if (deviceIdChangeListener == null) {
                // deviceId 变化后重新初始化
                deviceIdChangeListener = new EventListener() {
                    @Override
                    public boolean onEvent(Event event) {
                        // The listener acts on the first event only. It retries initialization if
                        // the id is now usable and then unregisters itself either way.
                        if (canRequest()) {
                            initSplashAd(context);
                        }
                        EventBus.getInstance().removeListener("DeviceIDChangeEvent", deviceIdChangeListener);
                        return false;
                    }
                };
                EventBus.getInstance().addListener("DeviceIDChangeEvent", deviceIdChangeListener);
            }
            return;
        }

        // 在后台线程创建网络实例，设置前等待完成
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                splashNetwork = new SplashNetwork();
                initLatch.countDown();
            }
        } ,"splash_init", ExecutorType.HIGH);

        long before = SystemClock.uptimeMillis();

        SplashAdFactory.init(context, new SplashAdInitServiceBuilder
                .Builder()
                .setCommonParams(buildCommonParams(context))
                .setSplashPreloadShouldFallback(true)
                .build());

        SplashAdManager adManager = SplashAdFactory.getSplashAdManager(context);

        GlobalSwitchSettingsEntity globalSwitchSettingsEntity = TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity.class);

        adManager.setSupportVideoEngine(true);

        //事件监听
        adManager.setEventListener(new SplashAdEventListener() {
            @Override
            public void onEvent(String tag, String label, long value, long extValue, JSONObject extra) {

                // Every SDK event is forwarded to AppLog under UMENG_CATEGORY, whatever its label.
                AppLog.onEvent(context, SplashAdHelper.UMENG_CATEGORY, tag, label, value, extValue, extra);

                HashMap<String, String> jsbData = new HashMap<>();
                jsbData.put("ad_id", String.valueOf(value));

                // value carries the ad id, and both "show" and "play" count as a show.
                if (label.equals("show") || label.equals("play")) {
                    SplashAdReporter.reportShow(String.valueOf(value));
                } else if (label.equals("click")) {
                    SplashAdReporter.reportClick(String.valueOf(value));
                } else if (label.equals("skip")) {
                    SplashAdReporter.reportSkip(String.valueOf(value));
                }

                FuLog.i(TAG, "onEvent tag = " + tag + " label = " + label);
            }

            @Override
            public void onV3Event(SplashAdV3EventModel eventModel) {
            }
        });
        //资源加载
        adManager.setResourceLoader(new SplashResourceLoader(context));

        try {
            // Blocks this thread until the background task has assigned splashNetwork, so
            // setNetWork below receives the built instance.
            initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        adManager.setNetWork(splashNetwork);
        // The cache expiry is 1000 * 60 * 60 * 24 * 8 = 691,200,000 ms, which is eight days.
        adManager.setSupportFirstRefresh(false)
                .setSplashAdCacheExpireTime(1000L * 60 * 60 * 24 * 8)
                .setSplashAdLocalCachePath(getSplashCachePath(), true)
                .isSupportSdkMonitor(false)
                .isSupportAdViewOnPreDrawTimeOut(true)
                .setLoggerLevel(6)
                .setTestMode(DEBUG_MODE);

        SplashAdFactory.getSplashAdUiConfigure(context)
                .setLogoDrawableId(R.drawable.splash_logo)
                .setSplashTheme(R.style.Theme_Splash)
                .setSkipLoadingResourceId(R.drawable.splash_new_loading)
                .setSkipResourceId(R.string.str_skip_splash)
                .setSkipPositionStyle(0)
                .setBottomBannerHeight(121)
                .setSplashImageScaleType(1)
                .setSplashVideoScaleType(1);
        SplashAdManagerImpl.getInstance().setWifiLoadedResourceId(false, 0);
        FuLog.i(TAG, "ConfigureSplashAdUi total time: " + (SystemClock.uptimeMillis() - before));
        // isInit is set last, so isInitialized reports true only after every setting above has
        // been applied.
        isInit = true;
    }

    public boolean isInitialized() {
        return isInit;
    }

    private SplashNetwork splashNetwork;

    /**
     * The IMEI is cut to its first 16 characters, so a 20-character value keeps only its first 16.
     * versionCode and manifestVersionCode both come from getVersionCode.
     */
    private CommonParams buildCommonParams(Context context) {

        CommonParams.Builder builder = new CommonParams.Builder();
        String imei = getImei();
        if (imei != null && imei.length() > 16) {
            imei = imei.substring(0, 16);
        }
        builder.aid(String.valueOf(AppConfig.getAid()))
                .UUID(imei)
                .openUdid(DeviceCompat.getOpenUdid(context));

        builder.appName(APP_NAME)
                .channel(DeviceCompat.getChannel())
                .installId(getInstallId())
                .deviceId(getDeviceId())
                .versionCode(this.getVersionCode())
                .versionName(DeviceCompat.getVersionName())
                .manifestVersionCode(this.getVersionCode())
                .updateVersionCode(this.getUpdateVersionCode())
        ;

        CommonParams param = new CommonParams(builder);
        FuLog.i(TAG, "commonParams = " + param);
        return param;
    }

    /**
     * Builds a version code by removing the dots from the version name, so "3.4.5" becomes "345".
     */
    private String getVersionCode() {
        String versionName = DeviceCompat.getVersionName();
        String ret = versionName.replace(".", "");
        return ret;
    }

    private String getUpdateVersionCode() {
        return "30405";
    }

    private String getSplashCachePath() {
        return Constants.sdcardAppDataDir + "/splashCache/";
    }


    boolean hasAdNow(Context context) {
        if (getSplashAdManager(context).hasSplashAdNow()) {
            return true;
        }
        return false;
    }

    SplashAdNative getSplashAdNative2() {
        return getSplashAdManager(context).getSplashAdNative();
    }

    void onAppForeground() {
        FuLog.i(TAG, " onAppForeground ");
        getLifecycleHandler(context).onAppForeground();
    }

    void onAppBackground() {
        FuLog.i(TAG, " onAppBackground ");
        getLifecycleHandler(context).onAppBackground();
    }

    void onAppDestroy() {
        getLifecycleHandler(context).onAppDestroy();
    }

    private static final boolean DEBUG_MODE = false;
    public static final String APP_NAME = AppConfig.getAppName();
    private String KEY_DEVICE_ID = "key_device_id";
    private String KEY_INSTALL_ID = "key_install_id";
    private String KEY_DEVICE_IMEI = "key_device_imei";
    private String deviceId;
    private String installIdCache;
    private String imeiCache;
    /**
     * A one-shot latch: the background SplashNetwork creation counts it down once, and that
     * releases initSplashAd's wait.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    private EventListener deviceIdChangeListener;

    /**
     * The result is kept in the field once found. On first use the stored preference is compared
     * with FuCore's current id, and if it is empty or differs, FuCore's id replaces it and is
     * persisted. Once the field is non-empty it is not refreshed.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getValue(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId) || !deviceId.equals(FuCore.getInstance().getDeviceId())) {
                deviceId = FuCore.getInstance().getDeviceId();
                saveValue(KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }


    /**
     * Works like getDeviceId: the preference copy is replaced and saved whenever it is empty or
     * differs from FuCore's current install id.
     */
    private String getInstallId() {
        if (TextUtils.isEmpty(installIdCache)) {
            installIdCache = getValue(KEY_INSTALL_ID);
            if (TextUtils.isEmpty(installIdCache) || !installIdCache.equals(FuCore.getInstance().getInstallId())) {
                installIdCache = FuCore.getInstance().getInstallId();
                saveValue(KEY_INSTALL_ID, installIdCache);
            }
        }
        return installIdCache;
    }

    /**
     * Unlike the two ids above, a stored IMEI is kept even if FuCore would now return another
     * value. FuCore is asked only when the preference is empty, and an empty answer means it is
     * asked again on the next call.
     */
    private String getImei() {
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = getValue(KEY_DEVICE_IMEI);
            if (TextUtils.isEmpty(imeiCache)) {
                imeiCache = FuCore.getInstance().getDeviceImei(context);
                saveValue(KEY_DEVICE_IMEI, imeiCache);
            }
        }
        return imeiCache;
    }

    private String getValue(String key) {
        // A missing key reads as an empty string, and the getters treat that as a reason to fetch
        // the value fresh.
        return PreferenceHelper.getInstance(context).getString(key, "");
    }

    private void saveValue(String key, String value) {
        PreferenceHelper.getInstance(context).write(key, value);
    }


}
