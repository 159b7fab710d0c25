package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.g;
import com.bytedance.news.common.settings.b.a_2;
import com.bytedance.news.common.settings.b.f;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the settings SDK's SettingsManager: J(type) hands out the settings interface's
 * generated implementation (type name + "$$Impl"), kept in its @Settings storage and filled from
 * the cached settings data; update() stores new data from the server and hands it to every
 * implementation made so far.
 */
public class d_2 {
    private static final Map<Class<?>, ISettings> IMPLS = new ConcurrentHashMap<>();

    public static void init(Context context) {
        a_2.setContext(context);
    }

    /** The implementation of the settings interface. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T J(Class<T> type) {
        ISettings impl = IMPLS.get(type);
        if (impl == null) {
            Context context = a_2.getContext();
            Settings settings = type.getAnnotation(Settings.class);
            String name = settings != null ? settings.ON() : type.getName();
            try {
                Class<?> implClass = Class.forName(type.getName() + "$$Impl");
                impl = (ISettings) implClass.getDeclaredConstructor(g.class)
                        .newInstance(context == null ? null : new g(context, name));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no settings implementation for " + type, e);
            }
            impl.updateSettings(null);
            IMPLS.put(type, impl);
        }
        return (T) impl;
    }

    /** New settings data from the server: cached, then applied to every implementation. */
    public static void update(JSONObject appSettings, String token) {
        com.bytedance.news.common.settings.api.d_2 data = new com.bytedance.news.common.settings.api.d_2(appSettings, token);
        if (a_2.getContext() != null) f.db(a_2.getContext()).save("", data);
        for (ISettings impl : IMPLS.values()) impl.updateSettings(data);
    }
}
