/*
 * Builds a bridge config from b_2.a_2() and passes it to e_2.caP.b. It then passes a list of three
 * bridge names to i.cbe.a and, last, registers the core bridge module while timing that step.
 */
package com.lm.components.componentjsbridge.internal

import android.content.Context
import com.bytedance.sdk.bridge.b_2
import com.bytedance.sdk.bridge.e_2
import com.bytedance.sdk.bridge.i
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

fun setupJsBridge(
    context: Context,
    bridgeModule: Any,
) {
    val config = b_2.a_2()
        .c(true)
        .iA("nativeapp")
        .XA()
    e_2.caP.b(config)
    i.cbe.a(Arrays.asList("bridge_base", "bridge_js", "bridge_rn"), null, null)
    val startTime = System.currentTimeMillis()
    // Only JSONException is caught, so any other exception thrown by register reaches the caller.
    try {
        BridgeModuleRegistrar.instance.register(bridgeModule)
        val endTime = System.currentTimeMillis()
        // the registration cost is put into a JSON object that is not passed on
        JSONObject().put("costTime", endTime - startTime)
    } catch (e: JSONException) {
    }
}
