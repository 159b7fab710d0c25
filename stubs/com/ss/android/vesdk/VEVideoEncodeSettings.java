/*
 * Encoder settings are gathered through Builder, which writes straight into one private instance
 * and returns that same object from build, so later Builder calls still change a built settings
 * object.
 */
package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEVideoEncodeSettings, how a recorder or editor
 * encodes its video output.
 */
public class VEVideoEncodeSettings {

    public enum ENCODE_PROFILE {
        ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH
    }

    public enum ENCODE_PRESET {
        ENCODE_LEVEL_ULTRAFAST, ENCODE_LEVEL_SUPERFAST, ENCODE_LEVEL_VERYFAST, ENCODE_LEVEL_FASTER,
        ENCODE_LEVEL_FAST, ENCODE_LEVEL_MEDIUM
    }

    public enum ENCODE_BITRATE_MODE {
        ENCODE_BITRATE_ABR, ENCODE_BITRATE_CRF, ENCODE_BITRATE_QP, ENCODE_BITRATE_VBR
    }

    public enum COMPILE_TYPE {
        COMPILE_TYPE_MP4, COMPILE_TYPE_GIF, COMPILE_TYPE_HIGH_GIF
    }

    private final int usage;
    private VESize videoRes = new VESize(720, 1280);
    private int fps = 30;
    private int gopSize = 30;
    private int bps;
    private int swCrf;
    private long swMaxrate;
    private int rotate;
    private int resizeMode;
    private boolean hwEnc;
    private boolean remuxVideo;
    private ENCODE_PROFILE encodeProfile = ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN;
    private ENCODE_PRESET encodePreset = ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST;
    private ENCODE_BITRATE_MODE bitrateMode = ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF;
    private COMPILE_TYPE compileType = COMPILE_TYPE.COMPILE_TYPE_MP4;
    private VEWatermarkParam watermarkParam;
    private String externalSettings;

    private VEVideoEncodeSettings(int usage) {
        this.usage = usage;
    }

    /**
     * Only a few fields have getters in this stub. usage, gopSize, bps, preset, profile, bitrate
     * mode, resize mode and external settings are stored but never read back.
     */
    public VESize getVideoRes() {
        return videoRes;
    }

    public int getFps() {
        return fps;
    }

    public int getRotate() {
        return rotate;
    }

    public boolean isHwEnc() {
        return hwEnc;
    }

    public COMPILE_TYPE getCompileType() {
        return compileType;
    }

    public VEWatermarkParam getWatermarkParam() {
        return watermarkParam;
    }

    public void setWatermark(VEWatermarkParam watermarkParam) {
        this.watermarkParam = watermarkParam;
    }

    public static class Builder {

        private final VEVideoEncodeSettings settings;

        /**
         * @param usage 1 record, 2 compile
         */
        public Builder(int usage) {
            settings = new VEVideoEncodeSettings(usage);
        }

        public Builder setVideoRes(int width, int height) {
            settings.videoRes = new VESize(width, height);
            return this;
        }

        public Builder setFps(int fps) {
            settings.fps = fps;
            return this;
        }

        public Builder setGopSize(int gopSize) {
            settings.gopSize = gopSize;
            return this;
        }

        public Builder setBps(int bps) {
            settings.bps = bps;
            return this;
        }

        public Builder setSWCRF(int crf) {
            settings.swCrf = crf;
            return this;
        }

        public Builder setSwMaxrate(long maxrate) {
            settings.swMaxrate = maxrate;
            return this;
        }

        public Builder setHwEnc(boolean hwEnc) {
            settings.hwEnc = hwEnc;
            return this;
        }

        public Builder setSupportHwEnc(boolean hwEnc) {
            settings.hwEnc = hwEnc;
            return this;
        }

        public Builder setEnableRemuxVideo(boolean remux) {
            settings.remuxVideo = remux;
            return this;
        }

        public Builder setEnableRemuxVideo(boolean remux, boolean forceRemux) {
            // Either flag turns remux on, because this stub keeps no separate force flag.
            settings.remuxVideo = remux || forceRemux;
            return this;
        }

        public Builder setEncodeProfile(ENCODE_PROFILE profile) {
            settings.encodeProfile = profile;
            return this;
        }

        public Builder setEncodePreset(ENCODE_PRESET preset) {
            settings.encodePreset = preset;
            return this;
        }

        public Builder setVideoBitrate(ENCODE_BITRATE_MODE mode, int value) {
            settings.bitrateMode = mode;
            settings.bps = value;
            return this;
        }

        public Builder setCompileType(COMPILE_TYPE type) {
            settings.compileType = type;
            return this;
        }

        public Builder setRotate(int rotate) {
            settings.rotate = rotate;
            return this;
        }

        public Builder setResizeMode(int mode) {
            settings.resizeMode = mode;
            return this;
        }

        public Builder setWatermarkParam(VEWatermarkParam param) {
            settings.watermarkParam = param;
            return this;
        }

        public Builder setExternalSettings(String json) {
            settings.externalSettings = json;
            return this;
        }

        public VEVideoEncodeSettings build() {
            return settings;
        }
    }
}
