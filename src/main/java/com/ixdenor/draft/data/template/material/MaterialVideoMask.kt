/*
 * Holds a serializable video mask material whose shape is named by the resourceType string.
 * ShapeType turns such strings into enum values regardless of case, and copyWithId carries the
 * extras bundle over to the copy.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.draft.data.template.MaskParam
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 素材-视频蒙版（镜像、线性、圆形、矩形）
 */
@Serializable
data class MaterialVideoMask(
    override var id: String = "",
    val type: String = DEFAULT_TYPE,
    @SerialName("resource_id") var resourceId: String = "",
    var name: String = "",
    @SerialName("resource_type") var resourceType: String = DEFAULT_RESOURCE_TYPE,
    var path: String = "",
    var config: MaskParam = MaskParam()
) : Material() {
    companion object {
        /**
         * 类型
         */
        const val DEFAULT_TYPE = "mask"

        /**
         * 默认资源类型
         */
        const val DEFAULT_RESOURCE_TYPE = "none"
    }

    // 形状
    enum class ShapeType {
        NONE,
        LINE,
        MIRROR,
        CIRCLE,
        RECTANGLE,
        GEOMETRIC_SHAPE;

        companion object {
            /**
             * Any string that matches no listed name, including an empty one, falls back to NONE;
             * for example "circle" becomes "CIRCLE" and maps to CIRCLE.
             */
            fun fromType(type: String): ShapeType {
                // 与语言环境无关地转大写，再与枚举名比较
                val rType = type.uppercase(Locale.ROOT)
                return when {
                    rType == LINE.name -> LINE
                    rType == MIRROR.name -> MIRROR
                    rType == CIRCLE.name -> CIRCLE
                    rType == RECTANGLE.name -> RECTANGLE
                    rType == GEOMETRIC_SHAPE.name -> GEOMETRIC_SHAPE
                    else -> NONE
                }
            }
        }
    }

    override fun copyWithId(newId: String): Material {
        // Calls copy(id = newId), then puts a clone of this material's extras into the new
        // instance's extras.
        return this.copy(id = newId).also { it.getExtras().putAll(getExtras().clone() as Bundle) }
    }

    /**
     * 资源类型是否为 NONE
     */
    fun isResourceTypeNone(): Boolean {
        // Compares against "none", the same value as DEFAULT_RESOURCE_TYPE, so a freshly built
        // mask returns true.
        return resourceType == ShapeType.NONE.name.lowercase(Locale.getDefault())
    }

    /**
     * Every mask passes this check regardless of its fields.
     */
    override fun checkValid(): Boolean {
        return true
    }

}
