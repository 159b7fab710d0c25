package com.lemon.faceu.plugin.file

/**
 * What the composer effects need to know about effect types and ids: their composer tags,
 * weights and value ranges (CommonEffectUtil).
 */
interface EffectUtil {
    fun getTagByType(type: Int): String
    fun getTagById(id: Long): String
    fun getFilterConfig(value: Int): Pair<String, Int>
    fun normalizeValue(type: Int, value: Int): Float
    fun getBeautyTags(): Set<String>
    fun getTagWeight(tag: String): Float
    fun getFilterEffectType(): Int
    fun getMakeupStartType(): Int
    fun getDeformStartType(): Int
    fun getEffectType(): Int
    fun getBodyEffectType(): Int
    fun getMakeupTagName(): String
    fun isEyeDetailId(id: Long): Boolean
    fun isBodyId(id: Long): Boolean
    fun isDeformId(id: Long): Boolean
    fun isBodyType(type: Int): Boolean
    fun isFaceEffectType(type: Int): Boolean
    fun isFilterType(type: Int): Boolean
    fun isBeautyType(type: Int): Boolean
    fun getSmoothTagById(outTypeId: Long): String
}
