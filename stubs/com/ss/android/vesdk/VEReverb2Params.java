package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEReverb2Params.
 */
public class VEReverb2Params {
}
