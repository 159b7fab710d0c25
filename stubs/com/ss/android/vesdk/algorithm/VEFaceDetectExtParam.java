package com.ss.android.vesdk.algorithm;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceDetectExtParam, face-detect options.
 */
public class VEFaceDetectExtParam {

    private boolean useFastModel;

    public void setUseFastModel(boolean useFastModel) {
        this.useFastModel = useFastModel;
    }

    public boolean isUseFastModel() {
        return useFastModel;
    }
}
