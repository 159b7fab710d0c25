package com.lemon.faceu.plugin.camera.image;

/**
 * How a captured picture sits in the preview: its ratio mode, size and scale.
 */
public class CaptureRatioCalc {

    public static class RatioInfo {
        public final int cameraRatio;
        public final int previewWidth;
        public final int previewHeight;
        public final int captureWidth;
        public final float scale;

        public RatioInfo(int cameraRatio, int previewWidth, int previewHeight, int captureWidth, float scale) {
            this.cameraRatio = cameraRatio;
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.captureWidth = captureWidth;
            this.scale = scale;
        }
    }

    /**
     * The picture of the given size under ratio mode cameraRatio; scale is width over height.
     */
    public static RatioInfo calculate(int cameraRatio, int width, int height) {
        float scale = height > 0 ? width / (float) height : 1f;
        return new RatioInfo(cameraRatio, width, height, width, scale);
    }
}
