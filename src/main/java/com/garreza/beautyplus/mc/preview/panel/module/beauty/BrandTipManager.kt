package com.garreza.beautyplus.mc.preview.panel.module.beauty

import com.lemon.dataprovider.EffectRepository
import com.lemon.faceu.sdk.utils.FuLog

/**
 * The brand tip over the makeup list: the brand a makeup group carries (the brand text of its
 * makeup part, a JSON text with "brand_cat_tips", "brand_cat_icon" and "brand_cat_tips_icon") and
 * the tip last shown.
 */
object BrandTipManager {

    private const val TAG = "BrandTipManager"

    /** The makeup groups' ids by the makeup part (detail type) they list, as BeautyModel builds them. */
    private val GROUP_TYPES = mapOf(201L to 6, 203L to 7, 204L to 8, 202L to 9, 205L to 10, 206L to 19)

    private var showingItemId = -1L
    private var tipName = ""

    /** The group's id and brand text, null when the group carries no brand. */
    fun findBrand(groupId: Long): Pair<Long, String>? {
        val type = GROUP_TYPES[groupId] ?: return null
        val brand = EffectRepository.getInstance().makeupProvider.getTag(type)
        return if (brand.isEmpty()) null else Pair(groupId, brand)
    }

    fun log(message: String) {
        FuLog.i(TAG, message)
    }

    /** The tip [tips] of [brand] is now showing over group [itemId]. */
    fun report(itemId: Long, brand: String, tips: String) {
        log("show brand tip $itemId: $brand")
        showingItemId = itemId
        tipName = tips
    }

    fun isShowing(): Boolean = showingItemId != -1L

    fun getShowingItemId(): Long = showingItemId

    fun getTipName(): String = tipName
}
