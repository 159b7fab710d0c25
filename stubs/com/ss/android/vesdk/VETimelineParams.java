package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETimelineParams, the clips of a timeline.
 */
public class VETimelineParams {

    public String[] videoFilePaths;
    public int[] vTrimIn;
    public int[] vTrimOut;

    public VETimelineParams(String[] videoFilePaths) {
        this.videoFilePaths = videoFilePaths;
    }
}
