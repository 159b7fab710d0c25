/*
 * Three loading states a widget can be in: done, loading or error.
 */
package com.garreza.beautyplus.libgame.widget

enum class LoadState {
    DONE,
    LOADING,
    ERROR
}
