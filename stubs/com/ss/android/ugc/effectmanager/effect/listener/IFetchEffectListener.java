package com.ss.android.ugc.effectmanager.effect.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): IFetchEffectListener.
 */
public interface IFetchEffectListener {

    void onSuccess(com.ss.android.ugc.effectmanager.effect.model.Effect response);

    void onFail(com.ss.android.ugc.effectmanager.effect.model.Effect failedEffect, com.ss.android.ugc.effectmanager.common.task.ExceptionResult e);

    void onStart(com.ss.android.ugc.effectmanager.effect.model.Effect effect);
}
