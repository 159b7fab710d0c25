package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VELogProtocol.
 */
public interface VELogProtocol {

    void logToLocal(int level, String message);
}
