/*
 * Throws InvalidRouteException for a null RouteInfo, which dispatch turns into onRouteFailed.
 */
package com.garreza.beautyplus.route

class RouteValidator {

    companion object {
        @JvmStatic
        fun validate(info: RouteInfo?) {
            if (info == null) {
                throw InvalidRouteException("postInfo is null")
            }
        }
    }
}
