package com.ss.android.ugc.effectmanager.model;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): ModelInfo, an algorithm
 * model an effect needs.
 */
public class ModelInfo {

    private final String name;

    public ModelInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
