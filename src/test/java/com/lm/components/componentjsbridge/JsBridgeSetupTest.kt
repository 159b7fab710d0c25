/*
 * Initialises the JS bridge with an app handler, then calls methods through e_2.caP the way a page
 * would. It calls a core clipboard method, the app's own annotated method, and an unknown name.
 * Each call gets a BridgeInvokeContext wrapping a Robolectric activity.
 */
package com.lm.components.componentjsbridge

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.e_2
import com.bytedance.sdk.bridge.model.BridgeInvokeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsBridgeSetupTest {
    /** The app's own bridge handler, as LaunchInitTask hands one over. */
    class AppBridge {
        /**
         * Registered under the name app.getAppInfo; the result echoes the key parameter back as
         * JSON.
         */
        @BridgeMethod("app.getAppInfo", XU = "SYNC")
        fun appInfo(@BridgeParam("key") key: String): BridgeResult =
            BridgeResult.createResult(JSONObject().put("key", key))
    }

    @Test
    fun pagesReachTheCoreAndAppBridges() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        JsBridgeInitializer.instance.init(activity.applicationContext, AppBridge())
        assertEquals("nativeapp", e_2.caP.config.namespace)

        val copy = e_2.caP.call("setClipboardData", JSONObject().put("content", "promo-2024"),
            BridgeInvokeContext(activity, null))
        // A code of 1 in the returned data marks success, and the text is then expected on the
        // system clipboard.
        assertEquals(1, copy.data.getInt("code"))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("promo-2024", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val info = e_2.caP.call("app.getAppInfo", JSONObject().put("key", "version"), BridgeInvokeContext(activity, null))
        assertEquals("version", info.data.getString("key"))
        // An unregistered name returns CODE_ERROR rather than throwing, even with null params.
        assertEquals(BridgeResult.CODE_ERROR, e_2.caP.call("missing", null, BridgeInvokeContext(activity, null)).code)
    }
}
