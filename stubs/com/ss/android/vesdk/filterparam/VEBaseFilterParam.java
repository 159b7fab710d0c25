package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEBaseFilterParam, base of the filter settings of a
 * track or clip.
 */
public class VEBaseFilterParam {

    public String filterName;
    public int filterType;
}
