/*
 * Holds one video clip's JSON fields, which Gson fills by matching each snake_case key named in
 * @SerializedName.
 */
package com.ixdenor.draft.templateoperation.template

import com.google.gson.annotations.SerializedName

data class VideoFragment(
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("material_id")
    val materialId: String,
    @SerializedName("video_width")
    val videoWidth: Int,
    @SerializedName("video_height")
    val videoHeight: Int,
)
