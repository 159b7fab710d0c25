/*
 * Describes an image material that Gson reads from JSON keys mid, path, width, height and
 * rotation, along with an animInfo object. withNewId and withPath return data class copies with
 * one field changed. equals and hashCode both cover animInfo together with the other five fields.
 */
package com.ixdenor.drafeupgrade.material

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * 图片素材
 */
data class MaterialImage(

        /**
         * 媒体素材id
         */
        @SerializedName("mid")
        val materialId: String,

        /**
         * 媒体素材路径
         */
        @SerializedName("path")
        val path: String,

        /**
         * 媒体素材 宽
         */
        @SerializedName("width")
        var width: Int = -1,

        /**
         * 媒体素材 高
         */
        @SerializedName("height")
        var height: Int = -1,

        /**
         * 媒体素材 旋转角度
         */
        @SerializedName("rotation")
        var rotation: Int = 0,

        @SerializedName("animInfo")
        var animInfo: AnimInfo = AnimInfo()

) : FileMaterial() {

    override fun getId2(): String
        = materialId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Unlike MaterialEffect, animInfo takes part here, so equality also depends on how
        // AnimInfo defines equals.
        return other is MaterialImage &&
                materialId == other.materialId &&
                path == other.path &&
                width == other.width &&
                height == other.height &&
                rotation == other.rotation &&
                animInfo == other.animInfo
    }

    // 路径为空时视为可用，否则要求文件存在且非空
    override fun isAvailable(): Boolean {
        if (TextUtils.isEmpty(path)) return true
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    override fun withNewId(newId: String): MaterialImage {
        // The data class copy() keeps the same animInfo reference, so the original and the copy
        // share it.
        return copy(materialId = newId)
    }

    override fun withPath(path: String): MaterialImage {
        return copy(path = path)
    }

    override fun hashCode(): Int {
        var result = materialId.hashCode()
        // Uses the same fields as equals, so equal images get equal hashes; the Int fields are
        // added as they are.
        result = 31 * result + path.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + rotation
        result = 31 * result + animInfo.hashCode()
        return result
    }

}
