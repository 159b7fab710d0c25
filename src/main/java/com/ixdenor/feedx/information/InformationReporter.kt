package com.ixdenor.feedx.information

import com.ixdenor.feedx.EventTracker

/** Reports how a profile update ended. */
object InformationReporter {
    fun reportResult(key: String, result: String) {
        EventTracker.onEvent("edit_personal_profile_result", mapOf("type" to key, "status" to result))
    }
}
