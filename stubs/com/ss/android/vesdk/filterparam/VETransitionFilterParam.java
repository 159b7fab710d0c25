package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETransitionFilterParam.
 */
public class VETransitionFilterParam extends VEBaseFilterParam {

    public String transName;
    public int tranType;
    public int tranDuration;

    public enum TransitionType {
        TransitionType_SINGLE;
    }
}
