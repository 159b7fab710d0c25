package com.ss.android.ugc.effectmanager.effect.model;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectCategoryResponse.
 */
public class EffectCategoryResponse {
}
