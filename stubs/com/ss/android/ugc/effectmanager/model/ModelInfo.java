package com.ss.android.ugc.effectmanager.model;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): ModelInfo.
 */
public class ModelInfo {
}
