package com.ss.android.vesdk.algorithm;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAlgorithmRuntimeParamKey, algorithm settings that
 * can change while running.
 */
public enum VEAlgorithmRuntimeParamKey {
    FACE_PARAM_BASE_SMOOTH_LEVEL, FACE_PARAM_EXTRA_SMOOTH_LEVEL, FACE_PARAM_USE_FILTER_V2, FACE_ATTR_FORCE_DETEC
}
