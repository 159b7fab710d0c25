package com.ss.android.ugc.effectmanager;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): DownloadableModelConfig.
 */
public class DownloadableModelConfig {

    public static class Builder {
    }
}
