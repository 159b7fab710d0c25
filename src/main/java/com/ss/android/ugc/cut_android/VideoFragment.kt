/*
 * Gson-mapped record of a video fragment's duration, material id, width and height, read from
 * snake_case JSON keys.
 */
package com.ss.android.ugc.cut_android

import com.google.gson.annotations.SerializedName

internal data class VideoFragment(
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("material_id")
        val materialId: String,
        @SerializedName("video_width")
        val videoWidth: Int,
        @SerializedName("video_height")
        val videoHeight: Int
)
