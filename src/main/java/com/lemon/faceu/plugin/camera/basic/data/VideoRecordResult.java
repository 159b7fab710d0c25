/*
 * Holds the outcome of one recording. The video and audio paths are fixed at construction. Every
 * other value is written one by one through its own setter and reads 0, false or 0L until then;
 * success is the only exception and starts true. Besides success and timing, it records
 * orientation, camera ratio, flash and facing, and the preview, capture and layout sizes.
 */
package com.lemon.faceu.plugin.camera.basic.data;

/**
 * The result of one video recording (a segment or the combined video): its files and how and
 * where it was recorded.
 */
public class VideoRecordResult {

    private final String videoPath;
    private final String audioPath;
    /**
     * Starts true, so a result counts as successful unless setSuccess(false) is called.
     */
    private boolean success = true;
    private int phoneDirection;
    private int origDegree;
    /**
     * videoDuration is an int and startTime a long; nothing here converts between them or checks
     * their ranges.
     */
    private int videoDuration;
    private boolean optimizedVideo;
    private int cameraRatio;
    private boolean flashOn;
    private boolean frontCamera;
    private long startTime;
    private int previewWidth;
    private int previewHeight;
    private int captureWidth;
    private int contentViewHeight;
    private int targetTopHeight;
    private int targetBottomHeight;

    /**
     * Stores both paths as given, without checks, so null or empty paths are kept.
     */
    public VideoRecordResult(String videoPath, String audioPath) {
        this.videoPath = videoPath;
        this.audioPath = audioPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPhoneDirection() {
        return phoneDirection;
    }

    public void setPhoneDirection(int phoneDirection) {
        this.phoneDirection = phoneDirection;
    }

    public int getOrigDegree() {
        return origDegree;
    }

    public void setOrigDegree(int origDegree) {
        this.origDegree = origDegree;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isOptimizedVideo() {
        return optimizedVideo;
    }

    public void setOptimizedVideo(boolean optimizedVideo) {
        this.optimizedVideo = optimizedVideo;
    }

    public int getCameraRatio() {
        return cameraRatio;
    }

    /**
     * In CaptureResult the camera ratio and sizes arrive together through setRatioInfo. Here each
     * such value has its own setter, so callers must set them one by one and keep them consistent.
     */
    public void setCameraRatio(int cameraRatio) {
        this.cameraRatio = cameraRatio;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public void setCaptureWidth(int captureWidth) {
        this.captureWidth = captureWidth;
    }

    public int getContentViewHeight() {
        return contentViewHeight;
    }

    public void setContentViewHeight(int contentViewHeight) {
        this.contentViewHeight = contentViewHeight;
    }

    /**
     * The top and bottom target heights have separate setters, and nothing ties either of them to
     * contentViewHeight.
     */
    public int getTargetTopHeight() {
        return targetTopHeight;
    }

    public void setTargetTopHeight(int targetTopHeight) {
        this.targetTopHeight = targetTopHeight;
    }

    public int getTargetBottomHeight() {
        return targetBottomHeight;
    }

    public void setTargetBottomHeight(int targetBottomHeight) {
        this.targetBottomHeight = targetBottomHeight;
    }
}
