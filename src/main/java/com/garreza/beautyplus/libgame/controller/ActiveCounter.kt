/*
 * Keeps one count shared by all instances; the calling instance's onActivate fires on reaching
 * one, onDeactivate on returning to zero.
 */
package com.garreza.beautyplus.libgame.controller

internal class ActiveCounter(val onActivate:(()->Unit)?, val onDeactivate:(()->Unit)?) {
    fun increment() {
        count++
        if(count == 1){
            onActivate?.invoke()
        }
    }

    fun decrement() {
        count--
        if(count == 0){
            onDeactivate?.invoke()
        }
    }

    companion object {
        private var count = 0
    }
}
