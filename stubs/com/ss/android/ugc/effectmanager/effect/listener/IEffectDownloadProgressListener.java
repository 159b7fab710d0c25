package com.ss.android.ugc.effectmanager.effect.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): IEffectDownloadProgressListener.
 */
public interface IEffectDownloadProgressListener extends IFetchEffectListener {

    void onStart(com.ss.android.ugc.effectmanager.effect.model.Effect effect);

    void onProgress(com.ss.android.ugc.effectmanager.effect.model.Effect effect, int progress, long totalSize);

    void onSuccess(com.ss.android.ugc.effectmanager.effect.model.Effect effect);

    void onFail(com.ss.android.ugc.effectmanager.effect.model.Effect failedEffect, com.ss.android.ugc.effectmanager.common.task.ExceptionResult e);
}
