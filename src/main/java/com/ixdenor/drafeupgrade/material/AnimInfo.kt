/*
 * Gson model for entry and exit animation ids with their durations and a loop flag, stored under
 * single-letter keys.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

data class AnimInfo(
    @SerializedName("a") var animInId: Int = 0,
    @SerializedName("b") var animInDuration: Int = 500,
    @SerializedName("c") var animOutId: Int = 0,
    @SerializedName("d") var animOutDuration: Int = 500,
    @SerializedName("e") var loop: Boolean = false
)
