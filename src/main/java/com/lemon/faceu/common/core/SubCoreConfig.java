package com.lemon.faceu.common.core;

/** What FuCore hands each sub-core when it starts it. */
public class SubCoreConfig {
    public final String name;

    public SubCoreConfig(String name) {
        this.name = name;
    }
}
