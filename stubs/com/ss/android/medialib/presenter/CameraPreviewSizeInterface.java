package com.ss.android.medialib.presenter;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): CameraPreviewSizeInterface.
 */
public interface CameraPreviewSizeInterface {
    /** The size the camera preview runs at. */
    void previewSize(int width, int height);
}
