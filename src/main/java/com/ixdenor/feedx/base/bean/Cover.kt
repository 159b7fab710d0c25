/*
 * Describes a cover image by its link and pixel size; EmptyCover has an empty link and zero width
 * and height.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Cover(
    @SerializedName("url")
    val url: String = "",

    @SerializedName("width")
    val width: Int = 0,

    @SerializedName("height")
    val height: Int = 0,
) : Serializable {
    companion object {
        val EmptyCover = Cover()
    }
}
