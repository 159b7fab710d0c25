package com.ss.android.ugc.effectmanager;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): DownloadableModelSupport.
 */
public class DownloadableModelSupport {

    public interface EventListener {

        void onModelDownloadError(com.ss.android.ugc.effectmanager.effect.model.Effect effect, com.ss.android.ugc.effectmanager.model.ModelInfo info, Exception e);

        void onModelDownloadStart(com.ss.android.ugc.effectmanager.effect.model.Effect effect, com.ss.android.ugc.effectmanager.model.ModelInfo info);

        void onModelDownloadSuccess(com.ss.android.ugc.effectmanager.effect.model.Effect effect, com.ss.android.ugc.effectmanager.model.ModelInfo info, long duration);

        void onModelNotFound(com.ss.android.ugc.effectmanager.effect.model.Effect mostRecentEffect, Exception e);
    }
}
