/*
 * Gson-mapped canvas material holding a path plus id and version strings. It is identified by
 * materialId through getId2, and withNewId returns a copy that differs only in materialId.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
 * 画布
 *
 */
data class MaterialCanvas(
    @SerializedName("mid")
    val materialId: String,

    @SerializedName("path")
    val path: String,

    @SerializedName("id")
    var id: String = "",

    @SerializedName("version")
    var version: String = ""
) : Material() {

    override fun getId2(): String {
        return materialId
    }



    override fun withNewId(newId: String): MaterialCanvas {
        return copy(materialId = newId)
    }
}
