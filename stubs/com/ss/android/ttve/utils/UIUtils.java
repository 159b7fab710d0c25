package com.ss.android.ttve.utils;

/**
 * Stand-in for the ByteDance TTVE native runtime: UIUtils.
 */
public class UIUtils {
}
