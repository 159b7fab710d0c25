package com.ixdenor.draft.attach

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The main-track segment a sub-track segment is attached to, and its offset from that segment.
 */
@Serializable
data class AttachInfo(
    @SerialName("major_id") val majorId: String = "",
    @SerialName("offset") val offset: Long = 0L
) {
    fun create(majorId: String, offset: Long): AttachInfo = AttachInfo(majorId, offset)
}
