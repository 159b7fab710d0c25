package com.bef.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK (bef effectsdk): ResourceFinder, tells the effect renderer
 * where a model file is.
 */
public interface ResourceFinder {

    long createNativeResourceFinder(long handle);

    void release(long handle);
}
