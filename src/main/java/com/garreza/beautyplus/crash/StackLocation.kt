/*
 * Class name and optional method name that a stack frame must match.
 */
package com.garreza.beautyplus.crash

class StackLocation(
    val className: String,
    val methodName: String?
)
