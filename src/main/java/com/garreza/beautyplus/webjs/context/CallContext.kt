/*
 * Holds the bridge context object and callback id for one web call; both setters return the same
 * instance so they can be chained, and the has-methods test each field for null.
 */
package com.garreza.beautyplus.webjs.context

import com.bytedance.sdk.bridge.b.d_2

class CallContext {
    var context: d_2? = null
    var callbackId: String? = null

    fun withCallbackId(callbackId: String): CallContext {
        this.callbackId = callbackId
        return this
    }

    fun withContext(context: d_2): CallContext {
        this.context = context
        return this
    }

    fun hasCallbackId(): Boolean {
        return this.callbackId != null
    }

    fun hasContext(): Boolean {
        return this.context != null
    }
}
