package com.ss.android.vesdk.algorithm;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceBeautifyDetectExtParam.
 */
public class VEFaceBeautifyDetectExtParam {
}
