/*
 * Holds one template video segment (material, timing, size, source path and crop) read from JSON
 * under the Gson names given. Two segments with the same materialId but different timing or crop
 * are equal and hash alike, so a HashSet keeps only one of them.
 */
package com.ixdenor.libcutsame.data

import com.google.gson.annotations.SerializedName

data class VideoSegment(
    @SerializedName("material_id") val materialId: String,
    @SerializedName("targetStartTime") val targetStartTime: Long,
    @SerializedName("isMutable") val isMutable: Boolean,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("duration") val duration: Long,
    @SerializedName("path") val path: String,
    @SerializedName("sourceStartTime") val sourceStartTime: Long,
    @SerializedName("crop") val cropParams: Crop
) {
    // Segments are identified by their material id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance never equals a VideoSegment, since the exact runtime classes must
        // match.
        if (javaClass != other?.javaClass) return false
        other as VideoSegment
        return materialId == other.materialId
    }

    override fun hashCode(): Int = materialId.hashCode()
}
