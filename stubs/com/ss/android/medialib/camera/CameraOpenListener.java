package com.ss.android.medialib.camera;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): CameraOpenListener.
 */
public interface CameraOpenListener {

    void onOpenSuccess(int cameraType);

    void onOpenFail(int cameraType, int errorCode, String msg);
}
