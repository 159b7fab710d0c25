package com.garreza.beautyplus.uimodule.view;

/**
 * Walks an EffectsButtonStatus through its statuses.
 */
public interface StatusIterator {

    void init(int status);

    int nextStatus();

    int getStatus();
}
