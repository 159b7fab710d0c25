package com.lemon.faceu.sdk.cache;

/** Which file cache an image comes from; also part of its memory-cache key. */
public enum CacheType {
    PRIMARY,
    SECONDARY
}
