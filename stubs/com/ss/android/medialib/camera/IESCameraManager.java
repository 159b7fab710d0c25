package com.ss.android.medialib.camera;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): IESCameraManager.
 */
public class IESCameraManager {

    public interface OnFrameRefreshListener {
        /** The first frame of the preview is drawn. */
        void onFrameRefresh();
    }
}
