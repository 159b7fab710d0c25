package com.ss.android.ugc.effectmanager;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectManager.
 */
public class EffectManager {
}
