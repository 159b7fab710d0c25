/*
 * Summary form of a project description that reuses the same JSON keys and adds width and height.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
 * ProjectDescription.toSimpleDescription fills every field here except width and height, which
 * stay 0.
 */
data class SimpleProjectDescription(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("version") var version: Int = 0,
    @SerializedName("create_time") var createTime: Long = 0L,
    @SerializedName("update_time") var updateTime: Long = 0L,
    @SerializedName("duration") var duration: Long = 0L,
    @SerializedName("ratio") var ratio: Int = 0,
    @SerializedName("cover") var cover: String = "",
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0
)
