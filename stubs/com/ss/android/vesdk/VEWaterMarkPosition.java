package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEWaterMarkPosition, where the watermark sits.
 */
public enum VEWaterMarkPosition {
    TL, TR, BL, BR, TL_BR
}
