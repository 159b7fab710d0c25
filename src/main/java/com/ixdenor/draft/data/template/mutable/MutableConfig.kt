/*
 * Serializable operation config pairing an align mode, ALIGN_CANVAS by default, with a list of
 * mutable materials; deepCopy builds a new list of per-entry copies.
 */
package com.ixdenor.draft.data.template.mutable

import com.ixdenor.draft.data.template.BundleHolder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 操作配置
 * */
@Serializable
data class MutableConfig(
    @SerialName("align_mode")
    var alignMode: String = ALIGN_CANVAS,
    @SerialName("mutable_materials")
    var mutableMaterials: MutableList<MutableMaterial> = mutableListOf()
) : BundleHolder() {
    companion object {

        // 对齐方式: 对齐画布
        const val ALIGN_CANVAS = "align_canvas"
        // 对齐方式: 对齐视频
        const val ALIGN_VIDEO = "align_video"

    }

    /**
     * A plain copy() would share the same MutableList, so adding or removing materials on the copy
     * would also change the original.
     */
    fun deepCopy(): MutableConfig {
        return copy(
            mutableMaterials = mutableMaterials.map {
                it.copy()
            }.toMutableList()
        )
    }
}
