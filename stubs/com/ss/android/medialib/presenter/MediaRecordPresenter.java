package com.ss.android.medialib.presenter;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): MediaRecordPresenter.
 */
public class MediaRecordPresenter {

    public interface OnFrameAvailableListener {

        void OnFrameAvailable(com.ss.android.medialib.model.PreviewFrame frame);

        boolean shouldFrameRendered();
    }
}
