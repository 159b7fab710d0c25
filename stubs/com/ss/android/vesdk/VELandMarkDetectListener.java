package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VELandMarkDetectListener.
 */
public interface VELandMarkDetectListener {

    void onLandMark(boolean isOpen, boolean needGps);
}
