package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * The main-track segment an old sub-track segment hangs on, and the offset from its start.
 */
data class MajorInfo(
    @SerializedName("id") var id: String = "",
    @SerializedName("offset") var offset: Long = 0L
)
