package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VETouchPointer.
 */
public class VETouchPointer {
}
