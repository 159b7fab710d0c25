package com.ss.android.vesdk.algorithm;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceBeautifyDetectExtParam, skin-detect options.
 */
public class VEFaceBeautifyDetectExtParam {

    private boolean algoDespeckleReserve;

    public boolean getAlgoDespeckleReserve() {
        return algoDespeckleReserve;
    }

    public void setAlgoDespeckleReserve(boolean reserve) {
        this.algoDespeckleReserve = reserve;
    }
}
