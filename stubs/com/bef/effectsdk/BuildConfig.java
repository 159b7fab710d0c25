package com.bef.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK (bef effectsdk): its BuildConfig.
 */
public final class BuildConfig {

    public static final String FULL_VERSION = "0.0.0-standin";
}
