package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VESkeletonInfo, the bodies found in a frame (the
 * stand-in detects none).
 */
public class VESkeletonInfo {

    private final int skeletonCount;

    public VESkeletonInfo(int skeletonCount) {
        this.skeletonCount = skeletonCount;
    }

    public int getSkeletonCount() {
        return skeletonCount;
    }
}
