/*
 * Holds the empty callback id passed for actions that need no reply.
 */
package com.garreza.beautyplus.webjs

object WebJsConstants {

    const val EMPTY = ""
}
