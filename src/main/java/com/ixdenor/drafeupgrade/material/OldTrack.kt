package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A track of an old (v4, Gson) draft.
 */
data class OldTrack(
    @SerializedName("id") var id: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("group") var group: String? = null,
    @SerializedName("duration") var duration: Long = 0L,
    @SerializedName("extra_info") var extraInfo: String = "",
    @SerializedName("segments") val segments: CopyOnWriteArrayList<SegmentDescription> = CopyOnWriteArrayList()
)
