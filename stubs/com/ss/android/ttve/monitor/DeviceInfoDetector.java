package com.ss.android.ttve.monitor;

/**
 * Stand-in for the ByteDance TTVE native runtime: DeviceInfoDetector.
 */
public class DeviceInfoDetector {
}
