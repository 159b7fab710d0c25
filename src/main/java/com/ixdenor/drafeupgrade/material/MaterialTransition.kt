/*
 * Describes a transition material by id, path, name and params, which Gson serializes under the
 * annotated keys. withNewId delegates to copyWithNewId, which keeps every field except materialId.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

data class MaterialTransition(
    @SerializedName("mid")
    val materialId: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("params")
    var params: String = ""
) : Material() {
  override fun getId2(): String = materialId

  override fun withNewId(newId: String): Material = copyWithNewId(newId)

  fun copyWithNewId(newId: String): MaterialTransition = copy(materialId = newId)
}
