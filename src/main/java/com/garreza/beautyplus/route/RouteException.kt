/*
 * Sealed unchecked base for routing errors; dispatch logs its reason.
 */
package com.garreza.beautyplus.route

sealed class RouteException: RuntimeException {
    var reason: String = ""

    constructor(reason: String) : super(reason) {
        this.reason = reason
    }
}
