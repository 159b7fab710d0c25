package com.garreza.beautyplus.smartbeauty.base;

/**
 * Presenter base of the smart-beauty scan's contract.
 */
public interface BasePresenter {
    void start();
}
