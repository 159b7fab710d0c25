/*
 * Resolves the game's beauty, reshape and makeup resource paths. A path cached in
 * BeautyResourceCache is preferred, then the host-provided effect info's unzipUrl, then an empty
 * string. Filter paths and the typed info getters read the host provider directly and skip the
 * cache. The provider is read from GameSdkManager on every access, so a replaced finder is picked
 * up at once.
 */
package com.garreza.beautyplus.libgame.downloader

import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.beauty.BeautyResourceCache
import com.garreza.beautyplus.libgame.model.BeautyResourceType
import com.lemon.dataprovider.IEffectInfo

/**
 * 游戏内美颜/美型/妆容/滤镜资源：宿主通过[GameSdkManager.effectResourceFinder]提供的特效
 * （缓存中下载好的美颜资源优先）
 */
class GameEffectResourceFinderWrapper {

    private val provider get() = GameSdkManager.effectResourceFinder

    /**
     * For example, an empty cache path with null info gives "", and an empty cache path with info
     * gives its unzipUrl.
     */
    private fun path(type: BeautyResourceType, info: IEffectInfo?): String =
        BeautyResourceCache.getResourcePath(type).ifEmpty { info?.unzipUrl ?: "" }

    fun getBeautyResource(): String = path(BeautyResourceType.RES_BEAUTY, provider.getBeautyInfo())

    fun getReshapeResource(): String = path(BeautyResourceType.RES_RESHAPE, provider.getBodyInfo())

    fun getMakeUpResource(): String = path(BeautyResourceType.RES_MAKE_UP, provider.getMakeupInfo())

    fun getFilterResource(): String = provider.getFilterInfo()?.unzipUrl ?: ""

    /**
     * Gives 0 when the host has no beauty info.
     */
    fun getBeautyType(): Int = provider.getBeautyInfo()?.detailType ?: 0

    fun getType3EffectInfo(): IEffectInfo? = provider.getStickerInfo()

    fun getType4EffectInfo(): IEffectInfo? = provider.getBeautyInfo()

    fun getType5EffectInfo(): IEffectInfo? = provider.getFilterInfo()

    fun getType6EffectInfo(): IEffectInfo? = provider.getMakeupInfo()

    fun getType7EffectInfo(): IEffectInfo? = provider.getBodyInfo()

    fun getType18EffectInfo(): IEffectInfo? = provider.getLightInfo()
}
