package com.ss.android.ugc.effectmanager.effect.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): IFetchEffectChannelListener.
 */
public interface IFetchEffectChannelListener {

    void onSuccess(com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse response);

    void onFail(com.ss.android.ugc.effectmanager.common.task.ExceptionResult e);
}
