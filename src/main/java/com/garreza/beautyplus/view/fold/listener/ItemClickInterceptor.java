/*
 * Hook called before a group toggles, given the toggled row index.
 */
package com.garreza.beautyplus.view.fold.listener;

public interface ItemClickInterceptor {
    boolean onBeforeToggle(int index);
}
