package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEFrameAvailableListener.
 */
public interface VEFrameAvailableListener {

    boolean processFrame(java.nio.ByteBuffer data, int width, int height, int timestamp);
}
