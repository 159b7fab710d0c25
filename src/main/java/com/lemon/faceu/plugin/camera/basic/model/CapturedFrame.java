package com.lemon.faceu.plugin.camera.basic.model;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * A captured picture: its size, the bitmap once it is there, and the raw frame it came from.
 */
public abstract class CapturedFrame {

    /**
     * The raw camera frame of a capture.
     */
    public static class FrameInfo {
        public final int width;
        public final int height;
        public final int rotation;
        /** 0 for NV21, 1 for any other pixel format. */
        public int format;
        public boolean mirror;
        public IntBuffer buffer;

        public FrameInfo(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }

    private final int width;
    private final int height;
    private Bitmap bitmap;
    private FrameInfo frameInfo;

    protected CapturedFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public FrameInfo getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(FrameInfo frameInfo) {
        this.frameInfo = frameInfo;
    }
}
