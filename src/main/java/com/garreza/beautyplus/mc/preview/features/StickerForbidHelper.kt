/*
 * Decides from a feature-disable JSON list whether stickers are forbidden and which tip string
 * explains it, reusing FeatureDisableHelper.parseFeatures. An empty or null list never forbids.
 */
package com.garreza.beautyplus.mc.preview.features

import com.garreza.beautyplus.R

object StickerForbidHelper {
    const val FORBID_UNKNOWN = -1
    const val FORBID_NONE = 0

     const val FORBID_PICTURE = 1
    const val FORBID_PICTURE_SECOND = 2
    const val FORBID_VIDEO = 3
    /**
     * 检查当前素材是否禁用贴纸。
     * 判断流程：
     * 1. featureDisable 为空/null → 不禁用
     * 2. 解析功能禁用列表，检查是否包含 FEATURE_TYPE_FIRST，
     *    或（静态图时）FEATURE_TYPE_SECOND、（否则）类型 3
     * 3. 包含上述任一 → 禁用
     * @param featureDisable 功能禁用列表字符串（JSONArray 格式如 "[1,2]"）
     * @param isPicture 当前照片是否为静态图
     * @return 返回该素材是否禁用贴纸
     */
    fun isStickerForbidden(featureDisable: String?, isPicture: Boolean): Boolean {
        if (featureDisable.isNullOrEmpty()) {
            return false
        }
        val features = FeatureDisableHelper.parseFeatures(featureDisable)
        // Type 1 forbids in every case; a picture also checks type 2 and a video checks type 3.
        // "[3]" forbids a video but not a picture.
        return features.contains(FeatureDisableHelper.FEATURE_TYPE_FIRST) ||
                features.contains(if (isPicture) FeatureDisableHelper.FEATURE_TYPE_SECOND else 3)
    }
    fun isStickerForbiddenForType(featureDisable: String?, type: Int): Boolean {
        if (featureDisable.isNullOrEmpty()) {
            return false
        }
        val features = FeatureDisableHelper.parseFeatures(featureDisable)
        val forbidden = features.contains(type)
        // Reads as forbidden || ((type 2 or 3) && list has 1): with "[1]", types 2 and 3 are
        // forbidden and type 0 is not.
        return forbidden || (type == FORBID_PICTURE_SECOND || type == FORBID_VIDEO)
                && features.contains(FORBID_PICTURE)
    }

    /**
     * 获取禁用贴纸时的提示文案资源ID，区分静态图与视频。
     * @param isPicture 是否为静态图
     * @return 静态图返回图片提示文案，否则返回视频提示文案
     */
    fun getForbidTipRes(isPicture: Boolean): Int {
        return if (isPicture) {
            R.string.str_gallery_picture_forbid_sticker_tips
        } else {
            R.string.str_gallery_video_forbid_sticker_tips
        }
    }
    fun getForbidTipResForType(type: Int): Int {
        // Types 1 and 2 get the picture tip, 3 gets the video tip, and any other type gets the
        // text-sticker tip.
        return when (type) {
            FORBID_PICTURE_SECOND, FORBID_PICTURE -> R.string.str_gallery_picture_forbid_sticker_tips
            FORBID_VIDEO-> R.string.str_gallery_video_forbid_sticker_tips
            else->R.string.str_gallery_text_sticker_tips
        }
    }
}
