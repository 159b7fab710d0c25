package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECanvasFilterParam.
 */
public class VECanvasFilterParam {

    public enum SourceType {
        COLOR, VIDEOFRAME, IMAGE;
    }
}
