/*
 * Gson model mapping a platform list and minimum SDK version from snake_case keys.
 */
package com.ixdenor.draft.templateoperation.template

import com.google.gson.annotations.SerializedName

data class Limit(
    @SerializedName("platform")
    val platform: List<String>,
    @SerializedName("sdk_version_min")
    val sdk_version_min: String
)
