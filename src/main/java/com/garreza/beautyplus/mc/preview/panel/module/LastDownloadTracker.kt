/*
 * Process-wide singleton holding the last download parameters and a downloading flag, used to
 * detect a repeated request.
 */
package com.garreza.beautyplus.mc.preview.panel.module

object LastDownloadTracker {

    var lastParams: Params? = null
    var downloading: Boolean = false

    fun rememberParams(params: Params) {
        lastParams = params
    }

    fun isSameRequest(downloading: Boolean, params: Params): Boolean {
        // The type field is ignored, and the result is false whenever lastParams is null.
        return this.downloading == downloading && lastParams?.resourceId == params.resourceId
    }

    fun clearLastParams() {
        lastParams = null
    }

    data class Params(
        val resourceId: Long,
        val type: Int
    )
}
