package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft clip flip flags.
 */
data class ClipFlags(
    @SerializedName("flip_x") var flipX: Boolean = false,
    @SerializedName("flip_y") var flipY: Boolean = false
)
