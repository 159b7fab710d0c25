/*
 * Describes an effect material that Gson reads from JSON keys such as mid, path and ext_values.
 * withNewId and withPath return copies with one field changed and a fresh animInfo.copy(). equals
 * and hashCode leave animInfo out and compare extValues by array content.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
* 特效素材
 *
 */

data class MaterialEffect(
        /**
         * 素材id
         */
        @SerializedName("mid")
        val materialId: String,

        @SerializedName("path")
        val path: String,

        @SerializedName("id")
        var id: String = "",

        @SerializedName("name")
        var name: String = "",

        @SerializedName("type")
        var type: String = "",

        @SerializedName("value")
        var value: Float = 0f,

        @SerializedName("version")
        var version: String = "",

        @SerializedName("extraInfo")
        var extraInfo: String? = null,

        @SerializedName("ext_values")
        var extValues: FloatArray? = null,

        @SerializedName("animInfo")
        var animInfo: AnimInfo = AnimInfo()

) : FileMaterial() {

    /**
     * Returns materialId (the mid value), not the separate id field.
     */
    override fun getId2(): String
        = materialId

    override fun isAvailable(): Boolean {

        // No file check is made, so an effect with any path, even an empty one, counts as
        // available.
        return true
    }

    // 复制时 animInfo 也一并复制，不与原对象共享
    override fun withNewId(newId: String): MaterialEffect {
        return copy(materialId = newId, animInfo = animInfo.copy())
    }

    override fun withPath(path: String): MaterialEffect {
        // Passes animInfo.copy() as withNewId does, since the data class copy() alone would keep
        // the same animInfo reference.
        return copy(path = path, animInfo = animInfo.copy())
    }

    // animInfo 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MaterialEffect

        if (materialId != other.materialId) return false
        if (path != other.path) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (value != other.value) return false
        // A plain != on FloatArray compares references, so contentEquals is used: two separate
        // [1f, 2f] arrays match, two nulls match, and one null against one array does not.
        if (extValues != null) {
            if (other.extValues == null) return false
            if (!extValues!!.contentEquals(other.extValues!!)) return false
        } else if (other.extValues != null) return false
        if (version != other.version) return false
        if (extraInfo != other.extraInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals with factor 31 and skips animInfo, so equal effects get
        // equal hashes; extValues uses contentHashCode to agree with contentEquals, and a null
        // field adds 0.
        var result = materialId.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (extValues?.contentHashCode() ?: 0)
        result = 31 * result + version.hashCode()
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        return result
    }
}
