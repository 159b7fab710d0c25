package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAudioEncodeSettings, how audio is encoded.
 */
public class VEAudioEncodeSettings {

    private int sampleRate = 44100;
    private int channelCount = 2;
    private int bps = 128000;

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public static class Builder {

        private final VEAudioEncodeSettings settings = new VEAudioEncodeSettings();

        public Builder setSampleRate(int sampleRate) {
            settings.sampleRate = sampleRate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            settings.channelCount = channelCount;
            return this;
        }

        public Builder setBps(int bps) {
            settings.bps = bps;
            return this;
        }

        public VEAudioEncodeSettings Build() {
            return settings;
        }
    }
}
