package com.ss.android.ttve.model;

/**
 * Stand-in for the ByteDance TTVE native runtime: VEWaveformVisualizer, flags of how wave points
 * are computed.
 */
public class VEWaveformVisualizer {

    public static final int SampleMax = 1;
    public static final int MultiChannelMean = 2;
}
