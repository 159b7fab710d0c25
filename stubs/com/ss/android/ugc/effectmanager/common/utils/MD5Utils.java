package com.ss.android.ugc.effectmanager.common.utils;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): MD5Utils.
 */
public class MD5Utils {
}
