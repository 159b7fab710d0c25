/*
 * Builds the key-value parameters and the JSON payload that describe an ad event; the two
 * functions share no state and can be called in any order.
 */
package com.garreza.beautyplus.libadbanner

import android.text.TextUtils
import org.json.JSONObject

object AdEvents {
    fun createEventParams(action: String, adId: Long, adForm: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["action"] = action
        // An id of 0 counts as absent, so no ad_id key is written; for example, adId 42 gives
        // ad_id "42".
        if (adId != 0L) {
            map["ad_id"] = adId.toString()
        }
        // Only the photo and photo_album forms set type, so any other form leaves the key out.
        when (adForm) {
            "photo" -> {
                map["type"] = "picture"
            }
            "photo_album" -> {
                map["type"] = "category"
            }
        }
        return map
    }

    fun createEventJson(refer: String, logExtra: String?): JSONObject {
        val json = JSONObject()
        json.put("is_ad_event", "1");
        // Null or empty values are skipped rather than stored as empty fields.
        if (!TextUtils.isEmpty(refer))
            json.put("refer", refer)
        if (!TextUtils.isEmpty(logExtra))
            json.put("log_extra", logExtra)
        return json
    }
}
