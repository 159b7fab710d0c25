package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEDuetSettings, the video recorded side by side with
 * the camera (its files, place, opacity and fit).
 */
public class VEDuetSettings {

    private final String duetVideoPath;
    private final String duetAudioPath;
    private final float x;
    private final float y;
    private final float alpha;
    private final boolean fitMode;

    public VEDuetSettings(String duetVideoPath, String duetAudioPath, float x, float y, float alpha, boolean fitMode) {
        this.duetVideoPath = duetVideoPath;
        this.duetAudioPath = duetAudioPath;
        this.x = x;
        this.y = y;
        this.alpha = alpha;
        this.fitMode = fitMode;
    }

    public String getDuetVideoPath() {
        return duetVideoPath;
    }

    public String getDuetAudioPath() {
        return duetAudioPath;
    }
}
