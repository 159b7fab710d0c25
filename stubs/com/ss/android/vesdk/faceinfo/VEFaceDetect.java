package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceDetect.
 */
public class VEFaceDetect {
}
