package com.ss.android.medialib.camera;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): IESCameraInterface.
 */
public interface IESCameraInterface {

    public interface CameraPreviewListener {
        /** The camera preview has started. */
        void onPreview();
    }
}
