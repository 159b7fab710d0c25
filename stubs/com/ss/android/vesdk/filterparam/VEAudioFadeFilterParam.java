package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAudioFadeFilterParam.
 */
public class VEAudioFadeFilterParam extends VEBaseFilterParam {

    public int fadeInLength;
    public int fadeOutLength;
}
