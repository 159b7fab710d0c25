/*
 * Mutable description of one navigation target, built by UriRouter and handed back to it through
 * route().
 */
package com.garreza.beautyplus.route

import android.content.Context
import android.net.Uri
import android.os.Bundle

class RouteInfo(
    var path: String,
    var group: String? = null,
    var uri: Uri? = null,
    var bundle: Bundle? = null,
    var child: String? = null,
    var category: String? = null,
    var forResult: Boolean = false,
    var routeType: RouteType? = RouteType.ACTIVITY) {
    /**
     * Shortcut to Router.route; the default requestCode of -1 is passed through unchanged.
     */
    fun route(callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1) =
            Router.getRouter().route(this, callback, context, requestCode)
}
