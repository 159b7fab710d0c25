package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VESmartBeautyInfo, smart-beauty results of a frame.
 */
public class VESmartBeautyInfo {

    private final VESmartBeauty[] info;

    public VESmartBeautyInfo(VESmartBeauty[] info) {
        this.info = info;
    }

    public VESmartBeauty[] getInfo() {
        return info;
    }
}
