/*
 * Models an animation material: an id, a type, and a list of Anim entries, each with a type,
 * duration, path, resource id and platform. Serialization goes through MaterialAnimationSerializer
 * rather than generated code. The copy, platform and lookup methods all scan or copy the
 * animations list in list order.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.infrastructure.serialization.StringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MaterialAnimationSerializer::class)
data class MaterialAnimation (
    override val id: String = "",
    val type: String = defaultType,
    var animations: MutableList<Anim> = mutableListOf(),
) : Material() {

    companion object {
        const val defaultType = "sticker_animation"
    }

    /**
     * An empty animations list still counts as valid; only a blank id fails.
     */
    override fun checkValid(): Boolean {
        return id.isNotBlank()
    }

    @Serializable
    data class Anim(
        @SerialName("type")
        val type: String = "",
        @SerialName("id")
        var id: String = "",
        @SerialName("duration")
        var duration: Long = 0L,
        @SerialName("path")
        var path: String = "",
        @SerialName("resource_id")
        @Serializable(with = StringSerializer::class)
        var resourceId: String = "",
        @SerialName("platform")
        var platform: String = "all",
        @SerialName("name")
        val name: String = "",
    ) {
        companion object {
            /**
             * The lookups below compare against the same literal strings rather than these
             * constants, so both must change together.
             */
            const val LOOP_TYPE = "loop"
            const val IN_TYPE = "in"
            const val OUT_TYPE = "out"
        }


    }

    @Deprecated("is not use any more")
    @Serializable
    data class OldAnim(
        @SerialName("type")
        val type: String = "",
        @SerialName("id")
        val id: Int = 0,
        @SerialName("duration")
        val duration: Long = 0L,
        @SerialName("string")
        var path: String = "",
        @SerialName("resource_id")
        var resourceId: String? = "",
        @SerialName("platform")
        var platform: String = "all"
    )

    @Deprecated("not use any more")
    var oldAnimations: MutableList<OldAnim> = mutableListOf()


    override fun copyWithId(newId: String): Material {
        /**
         * Copying each Anim keeps edits to the copy's entries from reaching this material's list.
         * oldAnimations is declared in the body, so copy() leaves it empty on the new instance.
         */
        val newAnimations = animations.map { it.copy() }.toMutableList()
        return copy(id = newId, animations = newAnimations).also {
            // A clone of this material's extras is added to the copy's extras, so the two do not
            // share that Bundle.
            it.getExtras().putAll(getExtras().clone() as Bundle)
        }
    }

    /**
     * Any Anim with platform "android" wins: ["all","android"] gives "android". Otherwise,
     * including for an empty list, the result is "all", never null.
     */
    override fun resolvePlatform(): String? {
        for (anim in animations) {
            if (anim.platform == "android") {
                return "android"
            }
        }
        return "all"
    }


    fun hasLoopAnimation(): Boolean {
        // check if has loop animation
        for (anim in animations) {
            if (anim.type == "loop") {
                return true
            }
        }
        return false
    }

    fun findInAnimation(): Anim? {
        // Returns the first matching entry in list order, or null when none matches.
        return animations.firstOrNull { it.type == "in" }
    }

    fun findOutAnimation(): Anim? {
        return animations.firstOrNull { it.type == "out" }
    }
    fun findLoopAnimation(): Anim? {
        return animations.firstOrNull { it.type == "loop" }
    }

}
