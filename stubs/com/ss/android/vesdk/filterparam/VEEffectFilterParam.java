package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEEffectFilterParam, an effect applied by path.
 */
public class VEEffectFilterParam extends VEBaseFilterParam {

    public String effectPath;
    public boolean isSyncLoadResource;
    public String[] composerTags;
    public float[] composerValues;
}
