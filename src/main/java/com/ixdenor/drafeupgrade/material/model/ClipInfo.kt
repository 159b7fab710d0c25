/*
 * Holds an old-draft clip's transform as nested mutable Gson models, with a copy that duplicates
 * each nested object.
 */
package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft clip: scale, position, crop, rotation and flips.
 */
data class ClipInfo(
    @SerializedName("scale") var scale: ClipPoint = ClipPoint(),
    @SerializedName("transform") var position: Position = Position(),
    @SerializedName("crop") var crop: ClipCrop = ClipCrop(),
    @SerializedName("rotation") var rotation: Int = 0,
    @SerializedName("flags") var flags: ClipFlags = ClipFlags()
) {
    /**
     * A plain data-class copy would share the nested mutable objects, so each one is copied to
     * keep edits to the result out of this clip.
     */
    fun deepCopy(): ClipInfo = copy(scale = scale.copy(), position = position.copy(), crop = crop.copy(), flags = flags.copy())
}
