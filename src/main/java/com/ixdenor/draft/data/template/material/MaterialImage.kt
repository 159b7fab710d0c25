/*
 * Describes an image file used as template material: its id, a type tag, a local path, pixel width
 * and height, and an initial zoom. Validity is checked through the companion's isValid, and
 * copyWithId produces a re-identified duplicate that keeps the extras.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The image material class, represents an image file resource.
 */
@Serializable
data class MaterialImage(
    @SerialName("id")
    override val id: String = "",

    /**
     * image
     */
    @SerialName("type")
    val type: String = IMAGE_TYPE,

    /**
     * Local path of the image file.
     */
    @NeedHandleDraftPathField
    var path: String = "",

    /**
     * Image width
     */
    @SerialName("width")
    val width: Int = 0,

    /**
     * Image height
     */
    @SerialName("height")
    val height: Int = 0,

    /**
     * Initial zoom ratio, 1 by default.
     */
    @SerialName("initial_scale")
    val initialScale: Float = 1f,
) : Material() {
    companion object {
        const val IMAGE_TYPE = "image"

        /**
         * Valid only when the id is not blank, the type equals "image", a file exists at path, and
         * both sizes are positive; for example 1080x0 fails. The file check runs on each call, so
         * the result changes if the file is removed.
         */
        fun isValid(materialImage: MaterialImage): Boolean {
            return !(
                materialImage.id.isBlank() ||
                    materialImage.type != IMAGE_TYPE ||
                    !File(materialImage.path).exists() ||
                    materialImage.width <= 0 ||
                    materialImage.height <= 0
                )
        }

        private fun fileExists(filePath: String): Boolean {
            return File(filePath).exists()
        }
    }

    override fun checkValid(): Boolean {
        return isValid(this)
    }

    /**
     * copy() rebuilds only the constructor fields, so the extras are copied over from a cloned
     * Bundle. The copy then holds its own Bundle rather than the source's.
     */
    override fun copyWithId(newId: String): Material {
        return this.copy(id = newId).apply {
            getExtras().putAll(this@MaterialImage.getExtras().clone() as Bundle)
        }
    }

    /**
     * Only the constructor fields are printed; the extras are not.
     */
    override fun toString(): String {
        return "MaterialImage(id=$id, type=$type, path=$path, width=$width, height=$height, initialScale=$initialScale)"
    }
}
