package com.ss.android.ttve.model;

/**
 * Stand-in for the ByteDance TTVE native runtime: VEWaveformVisualizer.
 */
public class VEWaveformVisualizer {
}
