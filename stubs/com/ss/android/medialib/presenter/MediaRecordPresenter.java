package com.ss.android.medialib.presenter;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): MediaRecordPresenter, the
 * older recorder front. Only its duet (side-by-side) state is kept here.
 */
public class MediaRecordPresenter {

    public interface OnFrameAvailableListener {

        void OnFrameAvailable(com.ss.android.medialib.model.PreviewFrame frame);

        boolean shouldFrameRendered();
    }

    private String duetVideoPath;
    private String duetAudioPath;
    private boolean swapDuetRegion;
    private boolean duetMicRecord;
    private boolean duetPaused;
    private Runnable duetCompleteCallback;

    public void initDuet(String videoPath, String audioPath, float x, float y, float alpha, boolean fitMode) {
        this.duetVideoPath = videoPath;
        this.duetAudioPath = audioPath;
    }

    public void setDuetVideoCompleteCallback(Runnable callback) {
        this.duetCompleteCallback = callback;
    }

    public void setSwapDuetRegion(boolean swap) {
        this.swapDuetRegion = swap;
    }

    public void enableDuetMicRecord(boolean enable) {
        this.duetMicRecord = enable;
    }

    /**
     * Starts the duet video's preview; false when no duet video was set.
     */
    public boolean previewDuetVideo() {
        return duetVideoPath != null;
    }

    public void setPreviewDuetVideoPaused(boolean paused) {
        this.duetPaused = paused;
    }
}
