/*
 * Holds one report reason parsed by Gson from reason_type and text, both nullable with defaults.
 */
package com.ixdenor.feedx.report.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ReportItem(
    @SerializedName("reason_type")
    val reasonType: Int? = 0,
    @SerializedName("text")
    val text: String? = ""
) : Serializable
