package com.ss.android.vesdk.runtime;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEEditorResManager.
 */
public class VEEditorResManager {
}
