package com.ss.android.vesdk.filterparam;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETransitionFilterParam.
 */
public class VETransitionFilterParam {

    public enum TransitionType {
        TransitionType_SINGLE;
    }
}
