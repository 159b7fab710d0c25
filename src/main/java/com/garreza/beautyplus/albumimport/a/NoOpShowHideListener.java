/*
 * ShowHideListener whose onShow and onHide both do nothing.
 */
package com.garreza.beautyplus.albumimport.a;

public class NoOpShowHideListener implements ShowHideListener {
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
