package com.bef.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK (bef effectsdk): ResourceFinder.
 */
public interface ResourceFinder {
}
