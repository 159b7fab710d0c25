package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft crop rectangle, in normalized corner coordinates.
 */
data class ClipCrop(
    @SerializedName("upper_left_x") var upperLeftX: Float = 0f,
    @SerializedName("upper_left_y") var upperLeftY: Float = 0f,
    @SerializedName("lower_right_x") var lowerRightX: Float = 1f,
    @SerializedName("lower_right_y") var lowerRightY: Float = 1f
)
