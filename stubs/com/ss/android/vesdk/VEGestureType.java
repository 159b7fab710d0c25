package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEGestureType.
 */
public enum VEGestureType {
    ;
}
