/*
 * Concrete RouteException subtype in which desc and reason both hold the given message.
 */
package com.garreza.beautyplus.route

class InvalidRouteException: RouteException {
    var desc: String = ""

    constructor(desc: String) : super(desc) {
        this.desc = desc
    }
}
