package com.ixdenor.libcutsame.data

import com.google.gson.annotations.SerializedName

/**
 * One filled template slot as handed to the external cut-same app (JSON in its intent).
 */
data class VideoSegment2(
    @SerializedName("material_id") val materialId: String,
    @SerializedName("serial_id") val serialID: Int,
    @SerializedName("is_local_file") val isLocalFile: Boolean,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("duration") val duration: Long,
    @SerializedName("path") val path: String,
    @SerializedName("sourceStartTime") val sourceStartTime: Long,
    @SerializedName("crop") val crop: Crop
)
