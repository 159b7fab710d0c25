package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAudioVolumeFilterParam.
 */
public class VEAudioVolumeFilterParam extends VEBaseFilterParam {

    public float volume = 1f;
}
