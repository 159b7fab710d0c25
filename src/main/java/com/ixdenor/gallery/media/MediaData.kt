/*
 * Holds one media file's type, paths, timestamp, size and dimensions, plus an optional duration
 * and material and category labels, as a serializable MediaItem. Identity rests only on path:
 * equals and hashCode compare it, and validity checks the file system there.
 */
package com.ixdenor.gallery.media

import com.ixdenor.gallery.MediaItem
import java.io.File
import java.io.Serializable

class MediaData(
    /**
     * 类型,视频还是图片
     */
    val type: Int,
    var sdcardPath: String,
    var path: String,
    val time: Long,
    val size: Long,
    var width: Int,
    var height: Int
) : MediaItem, Serializable {

    var duration: Long = 0

    /**
     * 所属的素材ID
     */
    var materialId: String = ""

    var categoryId: String? = ""

    var categoryName: String? = null
    var materialName: String? = null

    /**
     * Evaluated on every read, so the result can change between calls.
     */
    override val isValid: Boolean
        get() = File(path).exists()

    /**
     * Items with matching paths are equal even if type, size or labels differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is MediaData && path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    /**
     * Width, height and the label fields are left out of the text.
     */
    override fun toString(): String {
        return "MediaData{" +
                "type=" + type +
                ", sdcardPath=" + sdcardPath +
                ", path=" + path +
                ", time=" + time +
                ", size=" + size +
                ", duration=" + duration +
                '}'
    }

    companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_VIDEO = 1

        /**
         * Type 0 matches TYPE_IMAGE; every number is zero.
         */
        fun createEmpty(): MediaData {
            return MediaData(0, "", "", 0, 0, 0, 0)
        }
    }
}
