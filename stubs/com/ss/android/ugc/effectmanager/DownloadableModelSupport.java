package com.ss.android.ugc.effectmanager;

import com.bef.effectsdk.ResourceFinder;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.model.ModelInfo;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): DownloadableModelSupport,
 * the algorithm models effects need. The stand-in renderer needs none, so an effect is ready once
 * its own files are on the device.
 */
public class DownloadableModelSupport {

    public interface EventListener {

        void onModelDownloadError(Effect effect, ModelInfo info, Exception e);

        void onModelDownloadStart(Effect effect, ModelInfo info);

        void onModelDownloadSuccess(Effect effect, ModelInfo info, long duration);

        void onModelNotFound(Effect mostRecentEffect, Exception e);
    }

    private static DownloadableModelSupport instance;
    private final DownloadableModelConfig config;
    private final ResourceFinder resourceFinder;

    private DownloadableModelSupport(DownloadableModelConfig config) {
        this.config = config;
        this.resourceFinder = new ResourceFinder() {
            @Override
            public long createNativeResourceFinder(long handle) {
                return 0;
            }

            @Override
            public void release(long handle) {
            }
        };
    }

    public static synchronized void initialize(DownloadableModelConfig config) {
        instance = new DownloadableModelSupport(config);
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized DownloadableModelSupport getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DownloadableModelSupport not initialized");
        }
        return instance;
    }

    public ResourceFinder getResourceFinder() {
        return resourceFinder;
    }

    public boolean isEffectReady(EffectManager effectManager, Effect effect) {
        return effectManager.isEffectDownloaded(effect);
    }
}
