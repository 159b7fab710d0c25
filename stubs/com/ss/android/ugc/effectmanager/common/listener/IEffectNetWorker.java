package com.ss.android.ugc.effectmanager.common.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): IEffectNetWorker.
 */
public interface IEffectNetWorker {
}
