package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECommonCallback.
 */
public interface VECommonCallback {

    void onCallback(int key, int ext, float f, String obj);
}
