package com.ss.android.vesdk.algorithm;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceBeautyDetectExtParam, beauty-detect options.
 */
public class VEFaceBeautyDetectExtParam {

    private boolean useV3Model;

    public void setUseV3Model(boolean useV3Model) {
        this.useV3Model = useV3Model;
    }

    public boolean isUseV3Model() {
        return useV3Model;
    }
}
