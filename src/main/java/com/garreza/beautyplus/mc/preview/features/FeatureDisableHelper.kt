/*
 * Parses a feature-disable list given as a JSON array of integers and keeps the process-wide set
 * of disabled feature types. parseFeatures is the one parser used by the other methods here and by
 * the sticker checks, and updateFeatures replaces the stored set and reports what changed.
 */
package com.garreza.beautyplus.mc.preview.features

import com.lemon.faceu.sdk.utils.FuLog
import org.json.JSONArray
import org.json.JSONException

/**
 * 功能禁用辅助类。
 * 解析功能禁用列表字符串（JSONArray 格式，如 "[1,2]"），
 * 管理当前全局已禁用的功能类型集合，并提供查询与差值计算功能。
 */
object FeatureDisableHelper {
    const val FEATURE_TYPE_NONE = 0
    const val FEATURE_TYPE_FIRST = 1
    const val FEATURE_TYPE_SECOND = 2

    /**
     * updateFeatures replaces the whole set rather than editing it; it starts empty.
     */
    var disabledFeatures: Set<Int> = linkedSetOf()

    /**
     * 将功能禁用列表字符串解析为功能类型的有序集合。
     * @param featureDisable 功能禁用列表字符串，JSON 数组格式（如 "[1,2]"）
     * @return 返回有序的功能类型集合，空字符串或 null 返回空集合
     */
    fun parseFeatures(featureDisable: String?): Set<Int> {
        if (featureDisable.isNullOrEmpty()) return emptySet()

        val features = linkedSetOf<Int>()
        // Duplicates collapse and first order is kept: "[2,1,2]" gives {2,1}. A bad element stops
        // parsing but keeps what came before it: "[1,"x"]" gives {1}.
        try {
            val jsonArray = JSONArray(featureDisable)
            for (i in 0 until jsonArray.length()) {
                features += jsonArray.getInt(i)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            FuLog.e("FeatureDisableHelper", "parseFeature fail", e)
        }
        return features
    }

    /**
     * 更新全局已禁用功能集合，并返回新增和移除的差值。
     * 如果新的字符串为空且当前集合也为空，返回 null 表示无变化。
     * @param featureDisable 新的功能禁用列表字符串
     * @return first=新增禁用的功能类型集合，second=恢复启用的功能类型集合；
     *         无变化时返回 null
     */
    fun updateFeatures(featureDisable: String?): Pair<Set<Int>, Set<Int>>? {
        if (featureDisable.isNullOrEmpty() && disabledFeatures.isEmpty()) {
            return null
        }

        val newFeatures = parseFeatures(featureDisable)
        // With stored {1} and new "[2]", added is {2} and removed is {1}. An empty string with a
        // non-empty store removes everything.
        val added = newFeatures - disabledFeatures
        val removed = disabledFeatures - newFeatures

        disabledFeatures = newFeatures
        return Pair(added, removed)
    }

    /**
     * 检查指定禁用列表字符串中是否包含 FEATURE_TYPE_SECOND。
     * @param featureDisable 功能禁用列表字符串
     * @return 包含 FEATURE_TYPE_SECOND 返回 true，否则返回 false
     */
    fun isFeatureDisabled(featureDisable: String?): Boolean {
        val features = parseFeatures(featureDisable)
        return features.contains(FEATURE_TYPE_SECOND)
    }
}
