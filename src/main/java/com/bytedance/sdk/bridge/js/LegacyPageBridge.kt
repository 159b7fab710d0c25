/*
 * Declares six page-level bridge methods as abstract members of a deprecated class, so a subclass
 * must implement them. Each method is bound by the name in its @BridgeMethod annotation. Its
 * parameters are filled either from named call arguments through @BridgeParam or with the
 * invocation context through @BridgeContext.
 */
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeInvokeContext
import org.json.JSONObject

@Deprecated("")
abstract class LegacyPageBridge {
    @BridgeMethod(
        "setTitle"
    )
    /**
     * title is bound to the "title" key, while totalParams uses the "__all_params__" key and is
     * nullable, so implementations must handle null.
     */
    abstract fun setTitle(
        @BridgeParam("title")
        title: String,
        @BridgeParam("__all_params__")
        totalParams: JSONObject?
    )

    /**
     * Unlike setTitle, this method and every method below pass "public" as a second annotation
     * argument.
     */
    @BridgeMethod(
        "close",
        "public"
    )
    abstract fun close()

    @BridgeMethod(
        "setSwipeEnabled",
        "public"
    )
    abstract fun setSwipeEnabled()

    @BridgeMethod(
        "setSwipeDisabled",
        "public"
    )
    abstract fun setSwipeDisabled()

    @BridgeMethod(
        "onPageVisible",
        "public"
    )
    abstract fun onPageVisible(@BridgeContext context: BridgeInvokeContext)

    @BridgeMethod(
        "onPageInvisible",
        "public"
    )
    abstract fun onPageInvisible(@BridgeContext context: BridgeInvokeContext)
}
