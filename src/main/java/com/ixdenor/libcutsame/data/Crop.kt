/*
 * Gson model for a crop quadrilateral: x and y of its four corners, each serialized under the JSON
 * name on its annotation.
 */
package com.ixdenor.libcutsame.data

import com.google.gson.annotations.SerializedName

data class Crop(
    @SerializedName("upper_left_x") val ltx : Float,
    @SerializedName("upper_left_y") val lty : Float,
    @SerializedName("upper_right_x") val rtx : Float,
    @SerializedName("upper_right_y") val rty : Float,
    @SerializedName("lower_left_x") val lbx : Float,
    @SerializedName("lower_left_y") val lby : Float,

    @SerializedName("lower_right_x") val rbx : Float,
    @SerializedName("lower_right_y") val rby : Float,
)
