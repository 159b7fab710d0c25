/*
 * Holds a serializable, mutable canvas setting: a ratio string that defaults to original, plus a
 * width and height that default to zero.
 */
package com.ixdenor.draft.data.template

import kotlinx.serialization.Serializable

@Serializable
data class CanvasConfig(
    var ratio: String = RATIO_ORIGINAL,  // 画布比例, 支持 original(原始比例)、1:1
    var width: Int = 0,
    var height: Int = 0,
): BundleHolder() {
    /**
     * The ratio strings the field is set from.
     */
    companion object {
        const val RATIO_ORIGINAL = "original"
        const val RATIO_3_4 = "3:4"
        const val RATIO_1_1 = "1:1"
        const val RATIO_4_3 = "4:3"
        const val RATIO_9_16 = "9:16"
        const val RATIO_16_9 = "16:9"
    }
}
