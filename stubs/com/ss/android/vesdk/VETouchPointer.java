package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETouchPointer, one touch point handed to an effect
 * in the effect's normalized coordinates.
 */
public class VETouchPointer {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
