package com.ss.android.vesdk.faceinfo;

import android.graphics.Rect;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFaceDetect, one face found in a frame.
 */
public class VEFaceDetect {

    private final Rect rect;
    private final float yaw;
    private final float pitch;
    private final float roll;

    public VEFaceDetect(Rect rect, float yaw, float pitch, float roll) {
        this.rect = rect;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public Rect getRect() {
        return rect;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }
}
