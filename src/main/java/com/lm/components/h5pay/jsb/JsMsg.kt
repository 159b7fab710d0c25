/*
 * Holds one decoded bridge message, filled by parseMsgQueue from the page's JSON.
 */
package com.lm.components.h5pay.jsb

import org.json.JSONObject

/**
 * js sdk msg
 */
class JsMsg {
    var type: String? = null
    var callbackId: String? = null

    var func: String? = null

    var params: JSONObject? = null

    var version: Int = 0
}
