package com.garreza.beautyplus.uimodule.base;

/**
 * A host (activity or parent fragment) told when a FuFragment child covers it and when the child
 * is gone again.
 */
public interface ChildVisibilityListener {

    void onChildAttached(FuFragment child);

    void onChildDetached();
}
