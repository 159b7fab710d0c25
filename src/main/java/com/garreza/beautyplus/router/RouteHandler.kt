/*
 * Contract for passing a child route name and its arguments to a callback.
 */
package com.garreza.beautyplus.router

import android.os.Bundle

interface RouteHandler {
    fun handleChild(getFrag: (String, Bundle) -> Unit)
}
