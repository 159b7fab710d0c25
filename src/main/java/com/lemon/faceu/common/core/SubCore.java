package com.lemon.faceu.common.core;

/** A piece of the app that FuCore starts in initComponent() and can release later. */
public interface SubCore {
    void init(SubCoreConfig config);

    void release();
}
