package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceAttributeInfo, attributes of the faces found
 * in a frame (count only here).
 */
public class VEFaceAttributeInfo {

    private final int faceCount;

    public VEFaceAttributeInfo(int faceCount) {
        this.faceCount = faceCount;
    }

    public int getFaceCount() {
        return faceCount;
    }
}
