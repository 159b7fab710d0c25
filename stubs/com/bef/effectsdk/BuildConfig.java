package com.bef.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK (bef effectsdk): BuildConfig.
 */
public class BuildConfig {
}
