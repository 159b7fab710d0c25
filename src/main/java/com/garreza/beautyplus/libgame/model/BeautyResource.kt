package com.garreza.beautyplus.libgame.model

import com.garreza.beautyplus.libgame.GameSdkManager

/**
 * A downloaded beauty resource: its files and its extra (BeautyExtra as JSON).
 */
data class BeautyResource(
    val effectId: String,
    val unzipPath: String?,
    val extra: String?
) {
    fun getBeautyExtra(): BeautyExtra? =
        if (extra.isNullOrEmpty()) null
        else try {
            GameSdkManager.gson.fromJson(extra, BeautyExtra::class.java)
        } catch (e: Exception) {
            null
        }
}
