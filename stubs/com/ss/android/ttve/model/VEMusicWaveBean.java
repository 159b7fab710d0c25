package com.ss.android.ttve.model;

/**
 * Stand-in for the ByteDance TTVE native runtime: VEMusicWaveBean, the wave points of a music file.
 */
public class VEMusicWaveBean {

    private final float[] waveBean;

    public VEMusicWaveBean(float[] waveBean) {
        this.waveBean = waveBean;
    }

    public float[] getWaveBean() {
        return waveBean;
    }
}
