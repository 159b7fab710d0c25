package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETimeSpeedModel, one recorded segment's length and
 * speed.
 */
public class VETimeSpeedModel {

    private final long duration;
    private final double speed;

    public VETimeSpeedModel(long duration, double speed) {
        this.duration = duration;
        this.speed = speed;
    }

    public long getDuration() {
        return duration;
    }

    public double getSpeed() {
        return speed;
    }
}
