package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): ROTATE_DEGREE.
 */
public enum ROTATE_DEGREE {
    ROTATE_NONE, ROTATE_90, ROTATE_180, ROTATE_270;
}
