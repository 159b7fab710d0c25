/*
 * Describes a serializable video or photo material: media paths, size, duration, category and crop
 * state. The nested Crop holds four corner points, builds from PointF corners and flattens to an
 * 8-float array with negatives zeroed. The companion validates a material and packs duration,
 * width, height and rotation into an IntArray. checkValid and copyWithId implement the Material
 * contract, and the copy gets its own Crop and Bundle contents.
 */
package com.ixdenor.draft.data.template.material

import android.graphics.PointF
import android.os.Bundle
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import com.ixdenor.draft.data.extension.rotation
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 视频或照片素材。
 *
 * `type` 为 [TYPE_VIDEO] 或 [TYPE_PHOTO]，`path` 为源文件、`reversePath` 为倒放文件。
 *
 * [crop]/[cropRatio]/[cropScale] 控制裁剪：[crop] 为 8 个点（左上、右上、左下、右下各 x/y）。
 */
@Serializable
data class MaterialVideo(
    @SerialName("id") override var id: String = "",
    @SerialName("type") var type: String = "",
    @SerialName("duration") var duration: Long = 0L,
    @SerialName("path") @field:NeedHandleDraftPathField var path: String = "",
    @SerialName("reverse_path") @field:NeedHandleDraftPathField var reversePath: String? = null,
    @SerialName("intensifies_path") var intensifiesPath: String? = null,
    @SerialName("reverse_intensifies_path") var reverseIntensifiesPath: String? = null,
    @SerialName("intensifies_audio_path") var intensifiesAudioPath: String? = null,
    @SerialName("width") var width: Int = 0,
    @SerialName("height") var height: Int = 0,
    @SerialName("category_name") var categoryName: String? = null,
    @SerialName("category_id") var categoryId: String? = null,
    @SerialName("material_name") var materialName: String? = null,
    @SerialName("material_id") var materialId: String? = null,
    /** 裁剪矩形。 */
    @SerialName("crop") var crop: Crop = Crop(),
    @SerialName("crop_ratio") var cropRatio: String = "free",
    @SerialName("crop_scale") var cropScale: Float = 1.0f,
) : Material() {

    /**
     * 裁剪矩形。8 个点二维坐标：左上(x0,y0)、右上(x1,y1)、左下(x2,y2)、右下(x3,y3)。
     * 默认全幅 `[0,0, 1,0, 0,1, 1,1]`（不裁剪）。
     */
    @Serializable
    data class Crop(
        @SerialName("upper_left_x")  var upperLeftX:  Float = 0f, @SerialName("upper_left_y")  var upperLeftY:  Float = 0f,
        @SerialName("upper_right_x") var upperRightX: Float = 1f, @SerialName("upper_right_y") var upperRightY: Float = 0f,
        @SerialName("lower_left_x")  var lowerLeftX:  Float = 0f, @SerialName("lower_left_y")  var lowerLeftY:  Float = 1f,
        @SerialName("lower_right_x") var lowerRightX: Float = 1f, @SerialName("lower_right_y") var lowerRightY: Float = 1f,
    ) {
        /** 8 元素 float[]（负数置零）。 */
        fun toFloatArray(): FloatArray = floatArrayOf(
            nz(upperLeftX), nz(upperLeftY),
            nz(upperRightX), nz(upperRightY),
            nz(lowerLeftX), nz(lowerLeftY),
            nz(lowerRightX), nz(lowerRightY),
        )

        /**
         * Only negatives are clamped: -0.2 becomes 0, but 1.3 stays 1.3, and NaN also passes
         * because NaN < 0 is false.
         */
        private fun nz(v: Float) = if (v < 0) 0f else v

        /**
         * fromPoints stores coordinates unchanged, so negative values survive until toFloatArray
         * zeroes them.
         */
        companion object {
            /** 由四个角点构造 Crop。 */
            fun fromPoints(leftTop: PointF, rightTop: PointF, leftBottom: PointF, rightBottom: PointF): Crop =
                Crop(leftTop.x, leftTop.y, rightTop.x, rightTop.y, leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y)
        }
    }

    /**
     * toIntArray narrows duration from Long with toInt().
     */
    companion object {
        /**
         * The type field must equal one of these strings exactly, case included, or isMediaType
         * rejects it.
         */
        const val TYPE_VIDEO = "video"
        const val TYPE_PHOTO = "photo"

        /**
         * All six checks must pass and are evaluated left to right, so the disk is only checked
         * after id, type and duration pass. For example, a photo with duration 0 fails even if its
         * file exists. Crop values are not checked.
         */
        fun isValid(materialVideo: MaterialVideo): Boolean = !materialVideo.id.isBlank()
                && isMediaType(materialVideo.type)
                && materialVideo.duration > 0
                && fileExists(materialVideo.path)
                && materialVideo.width > 0
                && materialVideo.height > 0

        /** 打包为 `[时长, 宽, 高, 旋转角]`。 */
        fun toIntArray(materialVideo: MaterialVideo): IntArray = intArrayOf(
            materialVideo.duration.toInt(), materialVideo.width, materialVideo.height, materialVideo.rotation,
        )

        /**
         * A blank path is rejected without touching the file system, and a relative path resolves
         * against the process working directory.
         */
        private fun fileExists(p: String): Boolean = !p.isBlank() && File(p).exists()
        private fun isMediaType(t: String): Boolean = t == TYPE_VIDEO || t == TYPE_PHOTO
    }

    /** 换 id，并深拷贝 Crop 与 Bundle。 */
    override fun copyWithId(newId: String): Material =
        copy(id = newId).also {
            it.crop = crop.copy()                         // copy 只复制 Crop 引用，这里单独深拷贝
            it.bundle.putAll(bundle.clone() as Bundle)    // Bundle 不随 copy 复制，需显式拷贝
        }

    /**
     * This delegates to the companion's isValid, so the instance check and the static check apply
     * the same rules.
     */
    override fun checkValid(): Boolean = isValid(this)
}
