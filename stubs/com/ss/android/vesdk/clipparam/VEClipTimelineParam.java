package com.ss.android.vesdk.clipparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEClipTimelineParam.
 */
public class VEClipTimelineParam {

    public double speed = 1.0;
    public float[] curveSpeedPointX;
    public float[] curveSpeedPointY;
    public boolean isReverseCurveSpeed;
    public int trimIn;
    public int trimOut;
}
