package com.ss.android.ugc.effectmanager;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectConfiguration.
 */
public class EffectConfiguration {

    public static class Builder {
    }
}
