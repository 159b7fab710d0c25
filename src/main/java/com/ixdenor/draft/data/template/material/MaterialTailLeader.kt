/*
 * Models a serializable tail-leader material that counts as valid only when its id is non-blank
 * and its type equals the default, and that can be duplicated under a new id with its extras
 * carried over.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import kotlinx.serialization.Serializable

/**
 * 尾部引导
 * */
@Serializable
data class MaterialTailLeader(
    override val id: String = "",
    val type: String = DEFAULT_TYPE,
    /**
     * 可能为空
     * */
    var text: String? = null
) : Material() {

    override fun checkValid(): Boolean {
        return isValid(this)
    }

    override fun copyWithId(newId: String): Material {
        return copy(id = newId).also {
            // The data-class copy only passes constructor fields, so a cloned Bundle of this
            // instance's extras is merged into the new material.
            it.getExtras().putAll(getExtras().clone() as Bundle)
        }
    }

    companion object {
        // 默认类型
        const val DEFAULT_TYPE = "tail_leader"

        fun isValid(materialTailLeader: MaterialTailLeader): Boolean {
            // An id of "   " fails even when the type is "tail_leader".
            return materialTailLeader.id.isNotBlank() && materialTailLeader.type == DEFAULT_TYPE
        }
    }
}
