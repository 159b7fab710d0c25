/*
 * Response payload listing report reasons under reason_list; the dialog null-checks the list
 * before use.
 */
package com.ixdenor.feedx.report.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ReportListRes(
    @SerializedName("reason_list")
    val reasonList: List<ReportItem>? = mutableListOf(),
) : Serializable
