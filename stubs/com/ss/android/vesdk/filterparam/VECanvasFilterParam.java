package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECanvasFilterParam.
 */
public class VECanvasFilterParam extends VEBaseFilterParam {

    public int sourceType;
    public int color;
    public int radius;
    public String imagePath;

    public enum SourceType {
        COLOR, VIDEOFRAME, IMAGE;
    }
}
