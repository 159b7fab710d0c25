/*
 * Serializable material record: an id plus a platform field, serialized as "platform" and
 * defaulting to "all".
 */
package com.ixdenor.draft.data.template.mutable

import com.ixdenor.draft.data.template.BundleHolder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MutableMaterial(
    val id: String = "",
    @SerialName("platform")
    var platformSupport: String = "all"
) : BundleHolder()
