package com.garreza.beautyplus.smartbeauty.base;

/**
 * View base of the smart-beauty scan's contract, bound to its presenter type.
 */
public interface BaseView<T extends BasePresenter> {
    void handleEvent(T presenter);
}
