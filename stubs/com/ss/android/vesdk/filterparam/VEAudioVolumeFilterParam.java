package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAudioVolumeFilterParam.
 */
public class VEAudioVolumeFilterParam {
}
