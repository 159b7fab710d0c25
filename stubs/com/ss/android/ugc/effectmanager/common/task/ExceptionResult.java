package com.ss.android.ugc.effectmanager.common.task;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): ExceptionResult.
 */
public class ExceptionResult {
}
