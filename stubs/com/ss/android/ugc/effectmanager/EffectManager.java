package com.ss.android.ugc.effectmanager;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectManager lists the
 * effects of a panel and fetches an effect's files, from the EffectPlatformStore of the configured
 * host, answering on the main thread.
 */
public class EffectManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> seenVersions = new ConcurrentHashMap<>();
    private EffectConfiguration configuration;

    public boolean init(EffectConfiguration configuration) {
        if (configuration == null || configuration.getEffectDir() == null) {
            return false;
        }
        this.configuration = configuration;
        configuration.getEffectDir().mkdirs();
        return true;
    }

    private EffectPlatformStore store() {
        String host = configuration.getHosts().isEmpty() ? "" : configuration.getHosts().get(0).getUrl();
        return EffectPlatformStore.forHost(host);
    }

    /**
     * Tells whether the panel changed since it was last fetched.
     */
    public void checkChannelUpdate(String panel, ICheckChannelListener listener) {
        if (configuration == null) {
            handler.post(() -> listener.checkChannelFailed(new ExceptionResult(-1, "EffectManager has not be inited!!!")));
            return;
        }
        long version = store().getVersion();
        Long seen = seenVersions.get(panel);
        handler.post(() -> listener.checkChannelSuccess(seen == null || seen != version));
    }

    public void fetchEffectChannel(String panel, IFetchEffectChannelListener listener, boolean useCache) {
        if (configuration == null) {
            handler.post(() -> listener.onFail(new ExceptionResult(-1, "EffectManager has not be inited!!!")));
            return;
        }
        EffectPlatformStore store = store();
        seenVersions.put(panel, store.getVersion());
        handler.post(() -> listener.onSuccess(store.getChannel(panel)));
    }

    /**
     * Fetches the effect with this id: its files are copied to effectDir and unzipPath is set.
     */
    public void fetchEffect(String effectId, IFetchEffectListener listener) {
        if (configuration == null) {
            handler.post(() -> listener.onFail(null, new ExceptionResult(-1, "EffectManager has not be inited!!!")));
            return;
        }
        Effect effect = store().getEffect(effectId);
        if (effect == null) {
            handler.post(() -> listener.onFail(null, new ExceptionResult(404, "effect not found: " + effectId)));
            return;
        }
        handler.post(() -> listener.onStart(effect));
        try {
            effect.setUnzipPath(store().download(effect, configuration.getEffectDir()));
            handler.post(() -> listener.onSuccess(effect));
        } catch (IOException e) {
            handler.post(() -> listener.onFail(effect, new ExceptionResult(e)));
        }
    }

    public boolean isEffectDownloaded(Effect effect) {
        return effect != null && effect.getUnzipPath() != null && new File(effect.getUnzipPath()).isDirectory();
    }
}
