/*
 * Exposes a fixed set of bridge method names to pages and routes every one of them through the
 * private dispatch helper, passing the same name on as the task code. Each method receives the
 * whole argument object under "__all_params__" together with the call's bridge context. The
 * handler keeps no state and returns nothing, so any answer to the page comes later from the task
 * the dispatcher runs. Each name is written twice, once in @BridgeMethod and once as the dispatch
 * code, so the two must be renamed together.
 */
package com.garreza.beautyplus.webjs

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.b.d_2
import com.garreza.beautyplus.webjs.context.CallContext
import org.json.JSONObject

/**
 * The app's bridge module (registered by LaunchInitTask through JsBridgeInitializer): each bridge
 * call of a page goes to JsTaskDispatcher, and its result goes back through the call's context.
 */
class WebJsHandler {

    /**
     * A new CallContext wraps the bridge context on every call, so no two calls share one; the
     * call's activity is taken from the same bridge context and passed on for tasks that need it.
     */
    private fun dispatch(code: String, bridgeContext: d_2, params: JSONObject) {
        JsTaskDispatcher.getInstance().dispatch(code, params, bridgeContext.activity,
                CallContext().withContext(bridgeContext))
    }

    /**
     * Every method below has this shape: the annotation value is the name the page calls, and the
     * identical literal is the dispatch code, so changing only one makes the page's name and the
     * task code differ.
     */
    @BridgeMethod(value = "app.isAppInstalled")
    fun isAppInstalled(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.isAppInstalled", bridgeContext, params)

    /**
     * fetch and getNetwork are registered without the "app." or "view." prefix the other names
     * carry, so the page calls them by the bare name.
     */
    @BridgeMethod(value = "fetch")
    fun fetch(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("fetch", bridgeContext, params)

    @BridgeMethod(value = "app.downloadApp")
    fun downloadApp(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.downloadApp", bridgeContext, params)

    @BridgeMethod(value = "app.getInfo")
    fun getInfo(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.getInfo", bridgeContext, params)

    @BridgeMethod(value = "app.getAppInfo")
    fun getAppInfo(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.getAppInfo", bridgeContext, params)

    @BridgeMethod(value = "app.setShareInfo")
    fun setShareInfo(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.setShareInfo", bridgeContext, params)

    @BridgeMethod(value = "app.share")
    fun share(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.share", bridgeContext, params)

    @BridgeMethod(value = "view.setTitle")
    fun setTitle(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("view.setTitle", bridgeContext, params)

    @BridgeMethod(value = "app.save")
    fun save(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.save", bridgeContext, params)

    @BridgeMethod(value = "app.launchApp")
    fun launchApp(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.launchApp", bridgeContext, params)

    /**
     * view.close and view.open are dispatched like every other code; this class opens or closes
     * nothing itself.
     */
    @BridgeMethod(value = "view.close")
    fun close(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("view.close", bridgeContext, params)

    @BridgeMethod(value = "getNetwork")
    fun getNetwork(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("getNetwork", bridgeContext, params)

    @BridgeMethod(value = "view.open")
    fun open(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("view.open", bridgeContext, params)

    @BridgeMethod(value = "app.reportLog")
    fun reportLog(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.reportLog", bridgeContext, params)

    @BridgeMethod(value = "app.toggleMenuShare")
    fun toggleMenuShare(@BridgeContext bridgeContext: d_2, @BridgeParam(value = "__all_params__") params: JSONObject) =
            dispatch("app.toggleMenuShare", bridgeContext, params)
}
