package com.lm.components.network.ttnet.api

import com.lm.components.network.ttnet.service.TTNetServiceImpl
import org.json.JSONObject

/** Posts JSON (report batches and the like) through the network facade, off the main thread. */
class TtNetApi {
    /** The answer's body, or null when the post failed or was made on the main thread. */
    fun postJson(url: String, body: JSONObject, headers: Map<String, String>? = null): String? {
        val response = TTNetServiceImpl.getInstance().postJson(url, body, headers) ?: return null
        return if (response.isSuccessful) response.Rt() else null
    }
}
