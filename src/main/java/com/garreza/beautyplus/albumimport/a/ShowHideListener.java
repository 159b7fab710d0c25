/*
 * Pair of callbacks, onShow and onHide, with no arguments and no return value.
 */
package com.garreza.beautyplus.albumimport.a;

public interface ShowHideListener {
    void onShow();
    void onHide();
}
