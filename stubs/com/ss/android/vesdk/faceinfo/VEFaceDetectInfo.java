package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceDetectInfo, the faces found in a frame.
 */
public class VEFaceDetectInfo {

    private final VEFaceDetect[] info;

    public VEFaceDetectInfo(VEFaceDetect[] info) {
        this.info = info;
    }

    public VEFaceDetect[] getInfo() {
        return info;
    }
}
