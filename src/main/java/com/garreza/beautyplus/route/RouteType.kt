/*
 * UriRouter.dispatch launches only ACTIVITY routes and ignores the other types.
 */
package com.garreza.beautyplus.route

enum class RouteType(id: Int, className: String) {
    ACTIVITY(0, "android.app.Activity"),
    FRAGMENT(1, "android.app.Fragment"),
    UNKNOWN(-1, "Unknown route type")
}
