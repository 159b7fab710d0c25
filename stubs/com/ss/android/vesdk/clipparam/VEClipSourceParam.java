package com.ss.android.vesdk.clipparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEClipSourceParam.
 */
public class VEClipSourceParam {
}
