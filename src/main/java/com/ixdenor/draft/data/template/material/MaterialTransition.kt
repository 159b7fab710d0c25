package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.infrastructure.serialization.StringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialTransition(

    @SerialName("id")
    override val id: String = "",

    @SerialName("type")
    val type: String = TYPE_TRANSITION,

    @SerialName("name")
    val name: String = "",

    @SerialName("effect_id")
    var effectId: String = "",

    @SerialName("path")
    var path: String = "",

    @SerialName("duration")
    var duration: Long = 0L,

    @SerialName("is_overlap")
    val isOverlap: Boolean = false,

    @SerialName("resource_id")
    @Serializable(with = StringSerializer::class)
    var resourceId: String = "",

    @SerialName("category_id")
    var categoryId: String? = "",

    @SerialName("category_name")
    var categoryName: String? = ""

) : Material() {

    override fun checkValid(): Boolean = isValid(this)

    // The copy gets the new id plus a copy of this transition's extra data.
    override fun copyWithId(newId: String): Material = copy(id = newId).apply {
        // Inside apply, plain getExtras() is the copy's bundle, so the qualified this is needed to
        // read the source transition's bundle.
        getExtras().putAll(this@MaterialTransition.getExtras().clone() as Bundle)
    }

    companion object {

        /**
         * Default for type. isValid rejects any other value.
         */
        const val TYPE_TRANSITION = "transition"

        /**
         * Id and name must be non-blank and duration non-negative, so zero passes. Path, effect,
         * resource and category fields are not checked.
         */
        fun isValid(materialTransition: MaterialTransition): Boolean {
            return materialTransition.id.isNotBlank()
                    && materialTransition.type == TYPE_TRANSITION
                    && materialTransition.name.isNotBlank()
                    && materialTransition.duration >= 0L
        }
    }
}
