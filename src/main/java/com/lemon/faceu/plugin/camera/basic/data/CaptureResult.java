/*
 * Holds the outcome of one photo capture. Success, duration and the CapturedFrame are fixed at
 * construction. Camera facing, orientation degrees and the saved picture path are set afterwards,
 * and the ratio and size values can only be written together through setRatioInfo. Until they are
 * set, the numbers read 0, facing reads false, picturePath reads null and scale reads 1.
 */
package com.lemon.faceu.plugin.camera.basic.data;

import com.lemon.faceu.plugin.camera.basic.model.CapturedFrame;
import com.lemon.faceu.plugin.camera.image.CaptureRatioCalc;

/**
 * The result of one photo capture: success, time taken, the picture and how it was taken.
 */
public class CaptureResult {

    private final boolean success;
    private final long duration;
    private final CapturedFrame frame;
    private boolean frontCamera;
    private int origDegree;
    private int phoneDirection;
    private int cameraRatio;
    private int previewWidth;
    private int previewHeight;
    private int captureWidth;
    /**
     * Starts at 1, not 0, so a result that never gets setRatioInfo returns 1 from getScale.
     */
    private float scale = 1f;
    private String picturePath;

    public CaptureResult(boolean success, long duration, CapturedFrame frame) {
        this.success = success;
        this.duration = duration;
        this.frame = frame;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getDuration() {
        return duration;
    }

    public CapturedFrame getFrame() {
        return frame;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public int getOrigDegree() {
        return origDegree;
    }

    public void setOrigDegree(int origDegree) {
        this.origDegree = origDegree;
    }

    public int getPhoneDirection() {
        return phoneDirection;
    }

    public void setPhoneDirection(int phoneDirection) {
        this.phoneDirection = phoneDirection;
    }

    /**
     * Copies all five values from info at once, so after each call they all come from the same
     * RatioInfo; info must not be null because its fields are read directly.
     */
    public void setRatioInfo(CaptureRatioCalc.RatioInfo info) {
        this.cameraRatio = info.cameraRatio;
        this.previewWidth = info.previewWidth;
        this.previewHeight = info.previewHeight;
        this.captureWidth = info.captureWidth;
        this.scale = info.scale;
    }

    public int getCameraRatio() {
        return cameraRatio;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Null until setPicturePath is called.
     */
    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
