package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEVideoTransformFilterParam.
 */
public class VEVideoTransformFilterParam extends VEBaseFilterParam {
}
