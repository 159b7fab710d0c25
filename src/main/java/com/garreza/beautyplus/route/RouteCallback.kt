/*
 * UriRouter.dispatch calls onRouteFailed for a null route and otherwise calls onRouteStart before
 * launching.
 */
package com.garreza.beautyplus.route

interface RouteCallback {
    fun onRouteStart(info: RouteInfo)

    fun onRouteFailed(info: RouteInfo?)

    fun onRouteSuccess(info: RouteInfo)

    fun onRouteFinish(info: RouteInfo)
}
