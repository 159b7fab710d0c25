package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEBaseFilterParam.
 */
public class VEBaseFilterParam {
}
