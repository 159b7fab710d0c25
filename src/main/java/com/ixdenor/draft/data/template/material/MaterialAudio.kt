/*
 * Describes an audio material serialized with kotlinx.serialization, with its path marked for
 * draft-path handling and its copies carrying the extras bundle.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An audio file material (record, extracted music, music or sound).
 */
@Serializable
data class MaterialAudio(
    @SerialName("id")
    override val id: String = "",
    @SerialName("type")
    val type: String = "",
    @SerialName("duration")
    val duration: Long = 0L,
    @NeedHandleDraftPathField
    @SerialName("path")
    var path: String = ""
) : Material() {
    /**
     * Valid only when the id has non-whitespace text; type, duration and path are not checked.
     */
    override fun checkValid(): Boolean = id.isNotBlank()

    /**
     * Puts the entries of a clone of this material's extras into the new material's extras;
     * deepCopy calls this with the current id.
     */
    override fun copyWithId(newId: String): Material =
        copy(id = newId).also { it.getExtras().putAll(getExtras().clone() as Bundle) }
}
