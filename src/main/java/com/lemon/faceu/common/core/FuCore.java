package com.lemon.faceu.common.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garreza.beautyplus.data.FuApplication;
import com.lemon.faceu.common.bitmap.LoadOptions;
import com.lemon.faceu.common.events.NetStateEvent;
import com.lemon.faceu.common.storage.AccountStorage;
import com.lemon.faceu.sdk.cache.CacheType;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.ActivityStack;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The app core: the application context, the device and install ids, app and system versions,
 * the account, the memory cache, fragment store and databases, the work thread, the registered sub-cores
 * and the first-run and survey flags. Its context is the Application's.
 */
public class FuCore {
    private static final String TAG = "FuCore";
    private static final String PREFS = "fu_core";
    /** The version the app is built as (see Constants.versionCode), when the package has none. */
    private static final String DEFAULT_APP_VERSION = "3.0.4";
    /** Platform code sent in request headers: 1 stands for Android. */
    private static final int PLATFORM_ANDROID = 1;

    private static final FuCore INSTANCE = new FuCore();

    private final Map<String, SubCore> subCores = new LinkedHashMap<>();
    private final FragmentStore fragmentStore = new FragmentStore();
    private final CacheStore cacheStore = new CacheStore();
    private final Account account = new Account();
    private HandlerThread workThread;
    private FuStore store;
    private volatile boolean coreReady;
    private volatile boolean upgraded;
    private volatile boolean foreground;
    private volatile int netState = -1;

    private final EventListener netChangeListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (event instanceof NetStateEvent) {
                netState = ((NetStateEvent) event).state;
                FuLog.i(TAG, "network state: %d", netState);
            }
            return false;
        }
    };

    public static FuCore getInstance() {
        return INSTANCE;
    }

    public static FuCore getCore() {
        return INSTANCE;
    }

    public static FuCore getHost() {
        return INSTANCE;
    }

    public Context getContext() {
        return FuApplication.getAppContext();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The id this device is known by: made once from random digits on first use and kept, as
     * the registered device id would be.
     */
    public synchronized String getDeviceId() {
        return getOrCreateId("device_id");
    }

    /** The id of this installation, made once on first use and kept until the app's data goes. */
    public synchronized String getInstallId() {
        return getOrCreateId("install_id");
    }

    private String getOrCreateId(String key) {
        String id = prefs().getString(key, null);
        if (TextUtils.isEmpty(id)) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
            for (int i = 0; i < 15; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs().edit().putString(key, id).apply();
        }
        return id;
    }

    /** The IMEI where the phone-state permission allows reading it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getAppVersion() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (Exception e) {
            FuLog.e(TAG, "getAppVersion", e);
        }
        return DEFAULT_APP_VERSION;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getPlatform() {
        return PLATFORM_ANDROID;
    }

    private AccountStorage storageManager;

    public long getUid() {
        return account.getUid();
    }

    public Account getAccount() {
        return account;
    }

    /** The signed-in user's chat storages (empty until its login). */
    public synchronized AccountStorage getStorageManager() {
        if (storageManager == null) {
            storageManager = new AccountStorage();
        }
        return storageManager;
    }

    public synchronized FuStore getStore() {
        if (store == null) {
            store = new FuStore(getContext());
        }
        return store;
    }

    public FragmentStore getFragmentStore() {
        return fragmentStore;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public CacheStore getMemoryCache() {
        return cacheStore;
    }

    public Bitmap getCachedBitmap(String key, CacheType cacheType, LoadOptions.LoadOptionsBase options) {
        Object value = cacheStore.get(bitmapKey(key, cacheType, options));
        return value instanceof Bitmap && !((Bitmap) value).isRecycled() ? (Bitmap) value : null;
    }

    public void cacheBitmap(String key, CacheType cacheType, LoadOptions.LoadOptionsBase options, Bitmap bitmap) {
        cacheStore.put(bitmapKey(key, cacheType, options), bitmap);
    }

    private static String bitmapKey(String key, CacheType cacheType, LoadOptions.LoadOptionsBase options) {
        if (key == null) {
            return null;
        }
        return key + "#" + (cacheType == null ? "" : cacheType.name()) + "#" + (options == null ? "" : options.cacheKey());
    }

    public synchronized HandlerThread getWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("fu_core_work");
            workThread.start();
        }
        return workThread;
    }

    /** FuCore's own listener for "NetworkStateChangeEvent"; it keeps the latest state. */
    public EventListener getNetChangeListener() {
        return netChangeListener;
    }

    public synchronized void registerSubCore(String name, SubCore subCore) {
        subCores.put(name, subCore);
        if (coreReady) {
            subCore.init(new SubCoreConfig(name));
        }
    }

    /**
     * Starts activity tracking and the registered sub-cores, notes whether this launch follows a version change, and
     * marks the core ready. Later calls do nothing.
     */
    public synchronized void initComponent() {
        if (coreReady) {
            return;
        }
        ActivityStack.register(FuApplication.getInstance());
        String version = getAppVersion();
        String lastVersion = prefs().getString("last_app_version", null);
        upgraded = lastVersion != null && !lastVersion.equals(version);
        prefs().edit().putString("last_app_version", version).apply();
        for (Map.Entry<String, SubCore> entry : subCores.entrySet()) {
            entry.getValue().init(new SubCoreConfig(entry.getKey()));
        }
        coreReady = true;
        FuLog.i(TAG, "initComponent: %d sub cores, upgraded: %b", subCores.size(), upgraded);
    }

    public boolean isCoreReady() {
        return coreReady;
    }

    public boolean isReady() {
        return coreReady;
    }

    /** True when this launch is the first one after the app's version changed. */
    public boolean isUpgraded() {
        return upgraded;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** A new user is one who has not finished the new-user guide yet. */
    public boolean isNewUser() {
        return !prefs().getBoolean("new_user_guide_finished", false);
    }

    public void onNewUserGuideFinished() {
        prefs().edit().putBoolean("new_user_guide_finished", true).apply();
    }

    /** "0" while the new-user guide has not been finished, "1" after. */
    public String getGuideState() {
        return isNewUser() ? "0" : "1";
    }

    public boolean isFilterBarSupported() {
        return true;
    }

    public boolean isSurveyAnswered() {
        return prefs().getBoolean("survey_answered", false);
    }

    public long getSurveyTimestamp() {
        return prefs().getLong("survey_timestamp", 0L);
    }

    public void setSurveyClicked(boolean clicked) {
        prefs().edit().putBoolean("survey_answered", clicked)
                .putLong("survey_timestamp", System.currentTimeMillis()).apply();
    }

    public boolean hasDeclinedPhoneState() {
        return prefs().getBoolean("phone_state_declined", false);
    }

    public void markPhoneStateDeclined() {
        prefs().edit().putBoolean("phone_state_declined", true).apply();
    }
}
