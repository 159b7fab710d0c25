/*
 * Reads the child route name from the wrapped Intent's extras and, when it is present, calls the
 * callback with that name and the full extras bundle; otherwise nothing happens.
 */
package com.garreza.beautyplus.router

import android.content.Intent
import android.os.Bundle

import com.lemon.faceu.sdk.utils.FuLog

class RouteIntentHandler(private val intent: Intent) : RouteHandler {

    override fun handleChild(getFrag: (String, Bundle) -> Unit) {
        if (intent.hasExtra("key_route_child")) {
            val fragTpye = intent.getStringExtra("key_route_child")!!
            FuLog.i("URouter", "intent has extra $fragTpye")
            val bundle = intent.extras!!
            getFrag(fragTpye, bundle)
        }
    }
}
