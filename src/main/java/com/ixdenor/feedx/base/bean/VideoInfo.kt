/*
 * Gson-mapped video metadata; every field has a default, so missing JSON keys leave empty strings
 * and zeros.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class VideoInfo(
    @SerializedName("url")
    var url: String = "",

    @SerializedName("watermark_download_url")
    val watermarkDownloadUrl: String = "",

    @SerializedName("width")
    val width: Int = 0,

    @SerializedName("height")
    val height: Int = 0,

    @SerializedName("duration")
    val duration: Long = 0L,
) : Serializable {
    companion object {
        /**
         * One shared instance holding only the default values.
         */
        val EmptyVideoInfo = VideoInfo()
    }
}
