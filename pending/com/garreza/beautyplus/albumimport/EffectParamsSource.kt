package com.garreza.beautyplus.albumimport

import com.lemon.faceu.plugin.base.utils.ExportUtil

/**
 * 效果参数构建的接口抽象
 */
interface EffectParamsSource {

    /**
     * Each key array is paired by position with a values array of the same length.
     */
    val faceAdjustKeys: Array<String>

    val bodyKeys: Array<String>

    val slimKeys: Array<String>

    val skinKeys: Array<String>

    /**
     * Supplies the strength table and value cache that buildEffectParams reads.
     */
    fun setup(
        galleryEffectStrength: ParamDefaults,
        currentFaceAdjustItemData: EffectValueCache,
        galleryFragment: GalleryFragment
    )

    /**
     * 根据特效id和资源id获取特效参数
     * @param effectId 特效id
     */
    fun buildEffectParams(effectId: Int, resourceId: Long): Pair<Array<String>, FloatArray>?

    object EffectKeys {
        // Keep this order in step with EffectParamsProvider.buildParams, which fills values by
        // position. Note 90022, 90024 and 90025 come before 90023, and reordering either side
        // pairs keys with the wrong values.
        fun getFaceAdjustKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                ExportUtil.getResourceKey(90001L),
                ExportUtil.getResourceKey(90002L),
                ExportUtil.getResourceKey(90003L),
                ExportUtil.getResourceKey(90004L),
                ExportUtil.getResourceKey(90005L),
                ExportUtil.getResourceKey(90006L),
                ExportUtil.getResourceKey(90007L),
                ExportUtil.getResourceKey(90008L),
                ExportUtil.getResourceKey(90009L),
                ExportUtil.getResourceKey(90010L),
                ExportUtil.getResourceKey(90011L),
                ExportUtil.getResourceKey(90012L),
                ExportUtil.getResourceKey(90013L),
                ExportUtil.getResourceKey(90014L),
                ExportUtil.getResourceKey(90022L),
                ExportUtil.getResourceKey(90024L),
                ExportUtil.getResourceKey(90025L),
                ExportUtil.getResourceKey(90023L)
            )
        }

        // Pairs by position with the four-value array built for effect id 20.
        fun getBodyKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                ExportUtil.getResourceKey(90015L),
                ExportUtil.getResourceKey(90016L),
                ExportUtil.getResourceKey(90017L),
                ExportUtil.getResourceKey(900018L)
            )
        }

        // The nine keys start with 90034, ahead of 90026..90033, and any value array built for
        // effect id 21 is indexed against this order.
        fun getSlimKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                ExportUtil.getResourceKey(90034L),
                ExportUtil.getResourceKey(90026L),
                ExportUtil.getResourceKey(90027L),
                ExportUtil.getResourceKey(90028L),
                ExportUtil.getResourceKey(90029L),
                ExportUtil.getResourceKey(90030L),
                ExportUtil.getResourceKey(90031L),
                ExportUtil.getResourceKey(90032L),
                ExportUtil.getResourceKey(90033L),
            )
        }

        // These are plain names, not resource keys; the first pairs with the stored strength and
        // the second with cache entry 90036.
        fun getSkinKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                "smooth",
                "clarify"
            )
        }
    }
}
