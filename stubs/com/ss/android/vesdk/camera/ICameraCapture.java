package com.ss.android.vesdk.camera;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): ICameraCapture, a camera that can be attached to a
 * recorder.
 */
public interface ICameraCapture {
}
