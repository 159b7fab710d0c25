package com.lemon.faceu.common.ttsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.network.manager.NetworkManager;
import com.lemon.faceu.common.ttsettings.module.SettingsEntity;
import com.lemon.faceu.sdk.utils.FuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * The app's server settings: one JSON object of keyed values, downloaded from the settings
 * server by requestUpdate() through the network facade, kept on the device, and handed out as raw JSON or as the
 * {@link SettingsEntity} bean filled from its key. Listeners hear of each successful update on
 * the main thread.
 */
public class TtSettingsManager {
    public interface SettingsListener {
        void onSettingsUpdated();
    }

    private static final String TAG = "TtSettingsManager";
    public static final String SETTINGS_URL = "https://api.photo-app.example/api/v1/settings/get";
    private static final String PREFS = "fu_tt_settings";
    private static final String KEY_SETTINGS = "settings";

    private static final TtSettingsManager INSTANCE = new TtSettingsManager();

    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();
    private JSONObject settings;

    public static TtSettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FuCore.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized JSONObject settings() {
        if (settings == null) {
            String stored = prefs().getString(KEY_SETTINGS, null);
            try {
                settings = stored == null ? new JSONObject() : new JSONObject(stored);
            } catch (JSONException e) {
                FuLog.e(TAG, "stored settings unreadable", e);
                settings = new JSONObject();
            }
        }
        return settings;
    }

    /** The bean for the class's settings key, or null when the class has no key or no value. */
    public <T> T getSettings(Class<T> clazz) {
        Object value = valueOf(clazz);
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            return JSON.parseObject(value.toString(), clazz);
        } catch (RuntimeException e) {
            FuLog.e(TAG, "bad settings for " + clazz.getName(), e);
            return null;
        }
    }

    /** The beans listed under the class's settings key, or null without such a list. */
    public <T> List<T> getEntityList(Class<T> clazz) {
        Object value = valueOf(clazz);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        try {
            return JSON.parseArray(value.toString(), clazz);
        } catch (RuntimeException e) {
            FuLog.e(TAG, "bad settings list for " + clazz.getName(), e);
            return null;
        }
    }

    public JSONObject getSettingJson(String key) {
        return settings().optJSONObject(key);
    }

    /** The string value under key, or defValue when there is none. */
    public String getString(String key, String defValue) {
        Object value = settings().opt(key);
        return value instanceof String ? (String) value : defValue;
    }

    private Object valueOf(Class<?> clazz) {
        SettingsEntity entity = clazz.getAnnotation(SettingsEntity.class);
        return entity == null ? null : settings().opt(entity.key());
    }

    public void addListener(SettingsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /** Downloads the settings on a background thread; on success they replace the kept ones. */
    public void requestUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, "tt_settings_update").start();
    }

    void fetch() {
        String url = SETTINGS_URL
                + "?device_id=" + FuCore.getInstance().getDeviceId()
                + "&app_version=" + FuCore.getInstance().getAppVersion();
        String body = NetworkManager.getInstance().getText(url);
        if (TextUtils.isEmpty(body)) {
            FuLog.e(TAG, "settings request failed");
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            JSONObject fresh = data != null && data.has("settings") ? data.optJSONObject("settings") : data;
            if (fresh == null) {
                FuLog.e(TAG, "settings response without data");
                return;
            }
            synchronized (this) {
                settings = fresh;
                prefs().edit().putString(KEY_SETTINGS, fresh.toString()).apply();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (SettingsListener listener : listeners) {
                        listener.onSettingsUpdated();
                    }
                }
            });
        } catch (JSONException e) {
            FuLog.e(TAG, "settings request failed", e);
        }
    }
}
