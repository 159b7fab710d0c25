/*
 * Build returns the builder's own object, so builder calls made after build still change the built
 * settings.
 */
package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEPreviewSettings, preview options of a recorder.
 */
public class VEPreviewSettings {

    private boolean optFirstFrame;
    private boolean disableEffectInternalSetting;
    private boolean blockRenderExit;
    private VESize renderSize;

    public boolean isOptFirstFrame() {
        return optFirstFrame;
    }

    public VESize getRenderSize() {
        return renderSize;
    }

    public static class Builder {

        private final VEPreviewSettings settings = new VEPreviewSettings();

        public Builder optFirstFrame(boolean opt) {
            settings.optFirstFrame = opt;
            return this;
        }

        public Builder disableEffectInternalSetting(boolean disable) {
            settings.disableEffectInternalSetting = disable;
            return this;
        }

        public Builder blockRenderExit(boolean block) {
            settings.blockRenderExit = block;
            return this;
        }

        public Builder setRenderSize(VESize size) {
            settings.renderSize = size;
            return this;
        }

        public VEPreviewSettings build() {
            return settings;
        }
    }
}
