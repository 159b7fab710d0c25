package com.bytedance.platform.executor;

/** Stand-in for the platform thread-pool library's pool kinds. */
public enum PoolType {
    IO, DEFAULT, BACKGROUND, SCHEDULED, SINGLE, FIXED
}
