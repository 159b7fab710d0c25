/*
 * One banner as Gson reads it: its image, a name used in click reports, and two links, of which
 * openUrl is opened when it isn't empty and webUrl otherwise.
 */
package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Banner(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("report_name")
    val reportName: String = "",
    @SerializedName("open_url")
    val openUrl: String = "",
    @SerializedName("web_url")
    val webUrl: String = "",
) : Serializable
