package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEWatermarkParam, the watermark pictures laid over a
 * recorded or compiled video.
 */
public class VEWatermarkParam {

    public String[] images;
    public String[] secondHalfImages;
    public int width;
    public int height;
    public int xOffset;
    public int yOffset;
    public int duration;
    public int interval;
    public int rotation;
    public VEWaterMarkPosition position = VEWaterMarkPosition.TL_BR;
    public boolean needExtFile;
    public String extFile;
}
