/*
 * Declares the contract for one effect bundle: its id, path, MD5 and version, a priority that
 * defaults to 2, and optional effect info for each category.
 */
package com.garreza.beautyplus.libgame

import com.lemon.dataprovider.IEffectInfo

interface EffectProvider {
    fun getBundleId(): String?
    fun getBundlePath(): String?
    fun getBundleMd5(): String?
    fun getBundleVersion(): String?
    fun getPriority(): Int = 2

    /**
     * Each category getter may return null, and nothing here requires any of them to be non-null.
     */
    fun getStickerInfo(): IEffectInfo?
    fun getFilterInfo(): IEffectInfo?
    fun getBeautyInfo(): IEffectInfo?
    fun getMakeupInfo(): IEffectInfo?
    fun getBodyInfo(): IEffectInfo?
    fun getLightInfo(): IEffectInfo?
}
