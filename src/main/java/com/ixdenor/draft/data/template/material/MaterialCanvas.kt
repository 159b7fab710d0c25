/*
 * Describes a canvas material that is a solid colour, an image or a blur, and checks that it is
 * usable. checkValid delegates to the companion's isValid, which needs a non-blank id, one of the
 * three type constants, a blur value for blur canvases and an existing file for image canvases.
 * The colour is declared outside the constructor, so copyWithId carries it over by hand together
 * with the extras.
 */
package com.ixdenor.draft.data.template.material

import android.graphics.Color
import android.os.Bundle
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import com.ixdenor.infrastructure.serialization.WhiteIntSerializer
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialCanvas(
    override val id: String = "",
    val type: String = "",
    @SerialName("blur")
    val blur: Float? = null,
    @NeedHandleDraftPathField
    @SerialName("image")
    var image: String? = null,
    @NeedHandleDraftPathField
    @SerialName("album_image")
    var albumImage: String? = null,
    @SerialName("image_id")
    val imageId: String? = null,
    @SerialName("image_name")
    val imageName: String? = null,
) : Material() {
    /**
     * Being a body property, color is skipped by the generated copy, equals and hashCode, so two
     * canvases differing only in colour compare equal.
     */
    @SerialName("color")
    @Serializable(with = WhiteIntSerializer::class)
    var color: Int = Color.WHITE

    override fun checkValid(): Boolean = MaterialCanvas.isValid(this)

    override fun copyWithId(newId: String): Material {
        val newMaterial = copy(id = newId)
        newMaterial.color = color
        // The extras are not part of copy(), so a clone of this Bundle is added to the new
        // material's extras.
        newMaterial.getExtras().putAll(getExtras().clone() as Bundle)
        return newMaterial
    }

    companion object {
        const val TYPE_CANVAS_COLOR: String = "canvas_color"
        const val TYPE_CANVAS_IMAGE: String = "canvas_image"
        const val TYPE_CANVAS_BLUR: String = "canvas_blur"

        fun isValid(materialCanvas: MaterialCanvas): Boolean {
            // The checks short-circuit from left to right, so the file-system lookups in
            // isImageValid run only after the id, type and blur checks pass.
            return !materialCanvas.id.isBlank() &&
                    isTypeValid(materialCanvas.type) &&
                    isBlurValid(materialCanvas.type, materialCanvas.blur) &&
                    isImageValid(materialCanvas.type, materialCanvas.image, materialCanvas.albumImage)
        }

        private fun isTypeValid(type: String?): Boolean {
            return type == TYPE_CANVAS_COLOR || type == TYPE_CANVAS_IMAGE || type == TYPE_CANVAS_BLUR
        }

        private fun isBlurValid(type: String?, blur: Float?): Boolean {
            // For example, canvas_color with a null blur passes, but canvas_blur with a null blur
            // fails.
            return type != TYPE_CANVAS_BLUR || blur != null
        }

        // An image canvas needs at least one existing image file, either the own one or the album one
        private fun isImageValid(type: String?, image: String?, albumImage: String?): Boolean {
            if (type == MaterialCanvas.TYPE_CANVAS_IMAGE) {
                return (!image.isNullOrBlank() && File(image).exists()) ||
                        (!albumImage.isNullOrBlank() && File(albumImage).exists())
            }
            return true
        }
    }
}
