/*
 * Describes an audio material and meets the FileMaterial contract through data-class copies that
 * change only the id or only the path.
 */
package com.ixdenor.drafeupgrade.material

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * 音频素材描述
 */
data class MaterialAudio(
    @SerializedName("mid") val materialId: String,
    @SerializedName("path") val path: String,
    @SerializedName("duration") var duration: Long,
    @SerializedName("type") var type: String,
    @SerializedName("text") var text: String = "",
    @SerializedName("categoryText") var categoryText: String = ""
): FileMaterial() {

    override fun withPath(path: String): FileMaterial {
        return copyWithPath(path)
    }

    override fun withNewId(newId: String): Material {
        return copyWithNewId(newId)
    }

    /**
     * 使用新ID重新包装一个MaterialAudio类来实现复制
     */
    fun copyWithNewId(newId: String): MaterialAudio {
        // copy() takes only constructor properties, so the inherited extendInfo is null on the new
        // object.
        return copy(materialId = newId)
    }

    fun copyWithPath(path: String): MaterialAudio {
        return copy(path = path)
    }

    override fun isAvailable(): Boolean {
        // An empty path counts as available, so audio with no file passes.
        if (TextUtils.isEmpty(path)) return true

        val file = File(path)
        // Otherwise the file must exist and be non-empty, so a zero-byte file fails.
        return file.exists() && file.length() > 0
    }

    override fun getId2(): String {
        return materialId
    }
}
