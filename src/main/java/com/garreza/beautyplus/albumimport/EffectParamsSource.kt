/*
 * Defines how gallery effect parameters are produced: a setup step that supplies data sources,
 * then buildEffectParams returning parallel key and value arrays. Shared key lists live in
 * EffectKeys. Implementers may override the key properties, but the defaults always rebuild the
 * arrays on each read.
 */
package com.garreza.beautyplus.albumimport

import com.lemon.faceu.plugin.file.CommonEffectUtil

/**
 * 效果参数构建的接口抽象
 */
interface EffectParamsSource {

    /**
     * Default getters delegate to EffectKeys, so every implementation gets the same lists unless
     * it overrides them.
     */
    val faceAdjustKeys: Array<String> get() = EffectKeys.getFaceAdjustKeys(this)

    val bodyKeys: Array<String> get() = EffectKeys.getBodyKeys(this)

    val slimKeys: Array<String> get() = EffectKeys.getSlimKeys(this)

    val skinKeys: Array<String> get() = EffectKeys.getSkinKeys(this)

    /**
     * Must be called before buildEffectParams so the implementation has its strength and cache
     * data.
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
        // Order matters: index 0 is 90001 and the rest must line up with the value order in
        // EffectParamsProvider.buildParams.
        fun getFaceAdjustKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                CommonEffectUtil.getTagById(90001L),
                CommonEffectUtil.getTagById(90002L),
                CommonEffectUtil.getTagById(90003L),
                CommonEffectUtil.getTagById(90004L),
                CommonEffectUtil.getTagById(90005L),
                CommonEffectUtil.getTagById(90006L),
                CommonEffectUtil.getTagById(90007L),
                CommonEffectUtil.getTagById(90008L),
                CommonEffectUtil.getTagById(90009L),
                CommonEffectUtil.getTagById(90010L),
                CommonEffectUtil.getTagById(90011L),
                CommonEffectUtil.getTagById(90012L),
                CommonEffectUtil.getTagById(90013L),
                CommonEffectUtil.getTagById(90014L),
                CommonEffectUtil.getTagById(90022L),
                CommonEffectUtil.getTagById(90024L),
                CommonEffectUtil.getTagById(90025L),
                CommonEffectUtil.getTagById(90023L)
            )
        }

        // Four keys, paired with the four zero values used for the body effect; the ids are the
        // same four held as keys in EffectMapping.makeupResourceMap.
        fun getBodyKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                CommonEffectUtil.getTagById(90015L),
                CommonEffectUtil.getTagById(90016L),
                CommonEffectUtil.getTagById(90017L),
                CommonEffectUtil.getTagById(900018L)
            )
        }

        // Nine keys in the same order as EffectMapping feature ids 210 to 218.
        fun getSlimKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                CommonEffectUtil.getTagById(90034L),
                CommonEffectUtil.getTagById(90026L),
                CommonEffectUtil.getTagById(90027L),
                CommonEffectUtil.getTagById(90028L),
                CommonEffectUtil.getTagById(90029L),
                CommonEffectUtil.getTagById(90030L),
                CommonEffectUtil.getTagById(90031L),
                CommonEffectUtil.getTagById(90032L),
                CommonEffectUtil.getTagById(90033L),
            )
        }

        // Literal names paired with the two skin values, smooth first and clarify second.
        fun getSkinKeys(source: EffectParamsSource): Array<String> {
            return arrayOf(
                "smooth",
                "clarify"
            )
        }
    }
}
