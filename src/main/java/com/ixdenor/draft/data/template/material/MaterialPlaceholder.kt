/*
 * Describes a named placeholder material whose type defaults to "adjust". Its copyWithId
 * duplicates it under a new id and carries a cloned copy of the extras. It counts as valid
 * whenever its id is not blank.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 占位符素材。
 */
@Serializable
data class MaterialPlaceholder(
    @SerialName("id")
    override val id: String = "",

    /**
     * 占位符类型 adjust
     */
    @SerialName("type")
    val type: String = ADJUST_TYPE,

    /**
     * 占位符名称
     */
    @SerialName("name")
    val name: String = ""
) : Material() {

    companion object {
        // 占位符类型 adjust
        const val ADJUST_TYPE = "adjust"
    }

    override fun copyWithId(newId: String): Material {
        return this.copy(id = newId).apply {
            getExtras().putAll(this@MaterialPlaceholder.getExtras().clone() as Bundle)
        }
    }

    /**
     * The type and name are not checked, so a placeholder with an empty name is still valid.
     */
    override fun checkValid(): Boolean {
        return id.isNotBlank()
    }

    override fun toString(): String {
        return "MaterialPlaceholder(id=$id, type=$type, name=$name)"
    }
}
