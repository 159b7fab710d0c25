/*
 * Contract for registering a bridge module object that is passed in untyped, as Any.
 */
package com.lm.components.componentjsbridge.internal

interface BridgeModule {
    fun register(bridgeModule: Any)
}
