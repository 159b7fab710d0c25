/*
 * Holds the camera options as plain fields with defaults: front camera, 720x1280 preview, 30 fps.
 * The Builder writes straight into one instance, so build returns that same object every time. The
 * copying Builder constructor starts from a field-by-field copy that shares the preview size
 * object, and a null source gives the defaults.
 */
package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VECameraSettings, what camera to open and how.
 */
public class VECameraSettings {

    public enum CAMERA_FACING_ID {
        FACING_BACK, FACING_FRONT
    }

    public enum CAMERA_FLASH_MODE {
        CAMERA_FLASH_OFF, CAMERA_FLASH_ON, CAMERA_FLASH_TORCH, CAMERA_FLASH_AUTO
    }

    public enum CAMERA_TYPE {
        TYPE1, TYPE2
    }

    public enum CAMERA_OUTPUT_MODE {
        SURFACE, BUFFER
    }

    public enum CAMERA_HW_LEVEL {
        CAMERA_HW_LEVEL_LEGACY, CAMERA_HW_LEVEL_LIMITED, CAMERA_HW_LEVEL_FULL
    }

    public interface PictureCallback {
        void onPictureTaken(com.ss.android.ttve.model.VEFrame frame);

        void onTakenFail(Exception e);
    }

    private CAMERA_FACING_ID cameraFacing = CAMERA_FACING_ID.FACING_FRONT;
    private CAMERA_TYPE cameraType = CAMERA_TYPE.TYPE1;
    private CAMERA_OUTPUT_MODE outputMode = CAMERA_OUTPUT_MODE.SURFACE;
    private CAMERA_HW_LEVEL hwLevel = CAMERA_HW_LEVEL.CAMERA_HW_LEVEL_LIMITED;
    private VESize previewSize = new VESize(720, 1280);
    private int fps = 30;
    private int retryCnt;
    private int maxWidth;
    private boolean useMaxWidthTakePicture;
    private boolean enableZsl;
    private boolean antiShake;

    public VECameraSettings() {
    }

    private VECameraSettings(VECameraSettings other) {
        cameraFacing = other.cameraFacing;
        cameraType = other.cameraType;
        outputMode = other.outputMode;
        hwLevel = other.hwLevel;
        previewSize = other.previewSize;
        fps = other.fps;
        retryCnt = other.retryCnt;
        maxWidth = other.maxWidth;
        useMaxWidthTakePicture = other.useMaxWidthTakePicture;
        enableZsl = other.enableZsl;
        antiShake = other.antiShake;
    }

    public CAMERA_FACING_ID getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CAMERA_FACING_ID cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setEnableZsl(boolean enableZsl) {
        this.enableZsl = enableZsl;
    }

    public boolean isUseMaxWidthTakePicture() {
        return useMaxWidthTakePicture;
    }

    public CAMERA_HW_LEVEL getHwLevel() {
        return hwLevel;
    }

    public CAMERA_TYPE getCameraType() {
        return cameraType;
    }

    public VESize getPreviewSize() {
        return previewSize;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Builds settings, or changes a copy of given ones.
     */
    public static class Builder {

        private final VECameraSettings settings;

        public Builder() {
            settings = new VECameraSettings();
        }

        public Builder(VECameraSettings from) {
            settings = from != null ? new VECameraSettings(from) : new VECameraSettings();
        }

        public Builder setCameraFacing(CAMERA_FACING_ID facing) {
            settings.cameraFacing = facing;
            return this;
        }

        public Builder setCameraType(CAMERA_TYPE type) {
            settings.cameraType = type;
            return this;
        }

        public Builder setOutPutMode(CAMERA_OUTPUT_MODE mode) {
            settings.outputMode = mode;
            return this;
        }

        public Builder setHwLevel(CAMERA_HW_LEVEL level) {
            settings.hwLevel = level;
            return this;
        }

        public Builder setPreviewSize(int width, int height) {
            settings.previewSize = new VESize(width, height);
            return this;
        }

        public Builder setFps(int fps) {
            settings.fps = fps;
            return this;
        }

        public Builder setRetryCnt(int retryCnt) {
            settings.retryCnt = retryCnt;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            settings.maxWidth = maxWidth;
            return this;
        }

        public Builder setUseMaxWidthTakePicture(boolean use) {
            settings.useMaxWidthTakePicture = use;
            return this;
        }

        public Builder setEnableZsl(boolean enable) {
            settings.enableZsl = enable;
            return this;
        }

        public Builder setCameraAntiShake(boolean antiShake) {
            settings.antiShake = antiShake;
            return this;
        }

        public VECameraSettings build() {
            return settings;
        }
    }
}
