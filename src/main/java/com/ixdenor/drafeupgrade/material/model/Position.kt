package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft clip position.
 */
data class Position(
    @SerializedName("x") var x: Float = 0f,
    @SerializedName("y") var y: Float = 0f
)
