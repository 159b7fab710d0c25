package com.ss.android.ugc.effectmanager.effect.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): IFetchEffectListListener.
 */
public interface IFetchEffectListListener {
}
