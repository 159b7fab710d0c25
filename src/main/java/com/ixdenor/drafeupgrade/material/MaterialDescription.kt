/*
 * Gson-mapped record describing a material: numeric material and category ids with their names,
 * plus a segment id. All fields are mutable and default to 0 or null.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

data class MaterialDescription(
    @SerializedName("material_id")
    var materialId: Long = 0,  //素材id

    @SerializedName("material_name")
    var materialName: String? = null,  //素材名称

    @SerializedName("category_id")
    var categoryId: Long = 0,  //素材分类Id

    @SerializedName("category_name")
    var categoryName: String? = null,  //素材分类名称

    @SerializedName("segment_id")
    var segmentId: String? = null,  //片段id
)
