package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEPreviewRadio.
 */
public enum VEPreviewRadio {
    RADIO_FULL, RADIO_3_4, RADIO_9_16, RADIO_ROUND, RADIO_1_1;
}
