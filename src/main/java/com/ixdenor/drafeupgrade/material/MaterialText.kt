/*
 * Holds a text material's content and style, which Gson reads and writes under the annotated keys.
 * textType and layerWeight have no annotation, so Gson uses their property names. Colors default
 * to transparent and text size to 24. Through getId2 and withNewId it serves as a Material, and
 * withNewId returns a copy that differs only in id.
 */
package com.ixdenor.drafeupgrade.material

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class MaterialText(
    @SerializedName("mid")
    val materialId: String,
    @SerializedName("text")
    var text: String = "",

    @SerializedName("shadow")
    var shadow: Boolean = false,
    @SerializedName("textColor")
    var textColor: Int = Color.TRANSPARENT,
    @SerializedName("strokeColor")
    var strokeColor: Int = Color.TRANSPARENT,
    @SerializedName("backgroundColor")
    var backgroundColor: Int = Color.TRANSPARENT,
    @SerializedName("letterSpacing")
    var letterSpacing: Float = 0f,
    @SerializedName("font")
    var font: String? = null,
    @SerializedName("typefacePath")
    var typefacePath: String,
    @SerializedName("styleName")
    var styleName: String? = "",
    @SerializedName("extraInfo")
    var extraInfo: String? = null,
    @SerializedName("text_size")
    var textSize: Float = 24f,
    var textType: Int = 0,
    var layerWeight: Int = 1,
    @SerializedName("animInfo")
    var animInfo: AnimInfo = AnimInfo()
) : Material() {
  override fun getId2(): String = materialId

  /**
   * The copy shares the original's AnimInfo object, because data-class copy is shallow.
   */
  override fun withNewId(newId: String): Material = copyWithNewId(newId)

  // Gson may leave typefacePath null despite its declared type
  fun copyWithNewId(newId: String): MaterialText = copy(materialId = newId, typefacePath = typefacePath ?: "")
}
