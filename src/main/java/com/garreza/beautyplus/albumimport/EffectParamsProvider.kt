/*
 * Builds the effect keys and strength values for a gallery effect, keyed by effect id and resource
 * id. setup must run first, because it stores the strength defaults and face-adjust cache that
 * buildEffectParams reads. buildEffectParams picks a branch by effect id. Each branch takes its
 * keys from the EffectKeys lists and fills a parallel FloatArray, turning 0–100 levels into 0–1 by
 * dividing by 100. The pair it returns keeps keys and values at matching indices, so the two
 * arrays must stay the same length and order.
 */
package com.garreza.beautyplus.albumimport

import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog

/**
 * 效果参数提供者
 */
class EffectParamsProvider : EffectParamsSource {

    /**
     * Log tag for the error reported when buildEffectParams gets effect id -1.
     */
    val TAG: String = "EffectParamsProvider"

    /**
     * Must be set through setup before buildEffectParams runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var galleryEffectStrength: ParamDefaults

    /**
     * Also set only by setup; the face-adjust (4) and skin (3) branches read it.
     */
    lateinit var currentFaceAdjustItemData: EffectValueCache

    /**
     * Each access builds a fresh array through EffectKeys, so the key order always matches the
     * value order in buildParams.
     */
    override val faceAdjustKeys: Array<String>
        get() = EffectParamsSource.EffectKeys.getFaceAdjustKeys(this)
    override val bodyKeys: Array<String>
        get() = EffectParamsSource.EffectKeys.getBodyKeys(this)
    override val slimKeys: Array<String>
        get() = EffectParamsSource.EffectKeys.getSlimKeys(this)
    override val skinKeys: Array<String>
        get() = EffectParamsSource.EffectKeys.getSkinKeys(this)

    /**
     * 保存特效强度与当前脸部调整数据
     */
    override fun setup(
        galleryEffectStrength: ParamDefaults,
        currentFaceAdjustItemData: EffectValueCache,
        galleryFragment: GalleryFragment
    ) {
        // The galleryFragment argument is not stored; only the two data sources are kept.
        this.galleryEffectStrength = galleryEffectStrength
        this.currentFaceAdjustItemData = currentFaceAdjustItemData
    }

    /**
     * 按effectId生成效果key与对应的强度值（0~1）
     */
    override fun buildEffectParams(effectId: Int, resourceId: Long): Pair<Array<String>, FloatArray>? {
        var effectKey: Array<String>
        var effectValue: FloatArray
        // Id -1 yields null so callers skip the effect; every other id yields a pair.
        if (effectId == -1) {
            FuLog.e(TAG, "EffectInfo can't obtainDetailId!!")
            return null
        }
        if (effectId == 15) {
            // Levels are looked up under a prefix plus the resource id, so resource 7 reads
            // "Sytle_Makeup7"; a level of 80 becomes 0.8.
            val makeupStrength = galleryEffectStrength.getLevel("Sytle_Makeup$resourceId", effectId) / 100f
            val filterStrength = galleryEffectStrength.getLevel("Sytle_Filter$resourceId", effectId) / 100f
            effectKey = arrayOf("Internal_Makeup", "Internal_Filter")
            effectValue = floatArrayOf(makeupStrength, filterStrength)
        } else if (effectId == 4) {
            effectKey = faceAdjustKeys
            // buildParams returns 18 values in the same order as the 18 face-adjust keys.
            effectValue = buildParams(currentFaceAdjustItemData, resourceId)
        } else if (effectId == 20) {
            effectKey = bodyKeys
            // Body effects always start at zero for all four keys.
            effectValue = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        } else if (effectId == 21) {
            effectKey = slimKeys
            // New float arrays start at 0, so every slim key except the hip key stays 0.
            effectValue = FloatArray(effectKey.size)
            var i = 0

            // i advances for every key, so the 0.5 lands at that key's own index even when other
            // keys come before it.
            for (key in effectKey) {
                if (key == "SLIM_HIP_") {
                    effectValue[i++] = 0.5f
                } else {
                    i++
                }
            }
        } else if (effectId == 3) {
            effectKey = skinKeys
            // Smooth comes from the stored level for this resource; clarify comes from the cached
            // 90036 value, for example 40 giving 0.4.
            effectValue = floatArrayOf(galleryEffectStrength.getLevel(resourceId.toString(), effectId) / 100f,
                currentFaceAdjustItemData.getEffectValue90036().toFloat() / 100)
        } else {
            // Any other id maps to a single key chosen by type and a single level read under the
            // plain resource id string.
            val value = galleryEffectStrength.getLevel("$resourceId", effectId) / 100f
            effectKey = arrayOf(CommonEffectUtil.getTagByType(effectId))
            effectValue = floatArrayOf(value)
        }

        return Pair(effectKey, effectValue)
    }

    companion object {

        /**
         * The first value comes from getValueOf(resourceId) and pairs with key 90001. The rest are
         * fixed ids in the same order as getFaceAdjustKeys, including the 90022, 90024, 90025,
         * 90023 tail, so a change to either list must be mirrored in the other.
         */
        fun buildParams(currentFaceAdjustItemData: EffectValueCache, resourceId: Long): FloatArray {
            return floatArrayOf(
                currentFaceAdjustItemData.getValueOf(resourceId).toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90002().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90003().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90004().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90005().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90006().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90007().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90008().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90009().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90010().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90011().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90012().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90013().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90014().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90022().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90024().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90025().toFloat() / 100,
                currentFaceAdjustItemData.getEffectValue90023().toFloat() / 100
            )
        }
    }
}
