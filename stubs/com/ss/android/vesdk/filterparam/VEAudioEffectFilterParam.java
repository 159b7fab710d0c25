package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEAudioEffectFilterParam.
 */
public class VEAudioEffectFilterParam extends VEBaseFilterParam {

    public com.ss.android.vesdk.VEAudioEffectBean audioEffectBean;
}
