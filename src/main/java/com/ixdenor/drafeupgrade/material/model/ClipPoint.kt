package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft clip scale.
 */
data class ClipPoint(
    @SerializedName("x") var x: Float = 1f,
    @SerializedName("y") var y: Float = 1f
)
