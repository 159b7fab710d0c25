/*
 * Defines a serializable sticker material that counts as valid only when its id and sticker id are
 * non-blank, its type is "sticker", and its path names an existing file. Copying it under a new id
 * also copies its extras Bundle into the copy.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import com.ixdenor.infrastructure.serialization.StringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialSticker(
    override val id: String = "",
    val type: String = DEFAULT_TYPE,
    @SerialName("sticker_id") var stickerId: String = "",
    val name: String = "",
    @NeedHandleDraftPathField
    var path: String = "",
    @SerialName("icon_url") val iconUrl: String? = null,
    @SerialName("preview_cover_url") val previewCoverUrl: String? = null,
    @SerialName("category_name") val categoryName: String = "",
    @SerialName("category_id") val categoryId: String = "",
    @Serializable(with = StringSerializer::class)
    @SerialName("resource_id") var resourceId: String = "",
    val unicode: String = ""
): Material() {
    companion object {
        const val DEFAULT_TYPE = "sticker"
        fun isValid(materialSticker: MaterialSticker): Boolean {
            // The field checks short-circuit, so disk is touched only when they pass. For example,
            // a sticker with a blank stickerId returns false without checking the file.
            return if (materialSticker.id.isBlank() || materialSticker.type != DEFAULT_TYPE || materialSticker.stickerId.isBlank()) false else isFilePresent(materialSticker.path)
        }

        private fun isFilePresent(path: String): Boolean {
            // A blank path is rejected before a File is built from it.
            return path.isNotBlank() && java.io.File(path).exists()
        }
    }

    override fun checkValid(): Boolean {
        return isValid(this)
    }

    override fun copyWithId(newId: String): Material {
        val newSticker = copy(id = newId, unicode = unicode ?: "")
        // copy the extras of this sticker into the new one
        newSticker.getExtras().apply {
            // putAll merges a clone of this sticker's Bundle into the copy's extras rather than
            // passing in the same Bundle object.
            this.putAll(this@MaterialSticker.getExtras().clone() as Bundle)
        }
        return newSticker
    }
}
