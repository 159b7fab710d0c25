package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
 * 画布（背景）描述
 */
data class CanvasDescription(
    @SerializedName("background_color_type") var backgroundType: Int = 0,
    @SerializedName("background_color") var backgroundColor: Int = 0,
    @SerializedName("background_color_strength") var backgroundColorStrength: Float = 1f,
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0,
    @SerializedName("ratio") var ratio: Int = 0,
    @SerializedName("path") var imagePath: String? = null,
    @SerializedName("local_img_path") var localCanvasImagePath: String? = null,
    @SerializedName("res_id") var resId: String? = null,
    @SerializedName("res_name") var resName: String? = null
)
