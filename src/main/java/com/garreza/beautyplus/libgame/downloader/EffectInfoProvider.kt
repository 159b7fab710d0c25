/*
 * Supplies the camera's effect list with effect info taken from the GameFacade singleton at call
 * time, one getter per category. The bundle getters return a constant non-null string rather than
 * bundle data. No state is kept here, so results follow whatever the facade currently holds.
 */
package com.garreza.beautyplus.libgame.downloader

import com.garreza.beautyplus.libgame.EffectProvider
import com.garreza.beautyplus.libgame.GameFacade
import com.lemon.dataprovider.IEffectInfo

/**
 * 用于为Camera展示效果列表提供数据的提供者。
 */
class EffectInfoProvider : EffectProvider {

    override fun getBundleId(): String? {
        return ""
    }

    override fun getBundlePath(): String? {
        return ""
    }

    override fun getBundleMd5(): String? {
        return ""
    }

    override fun getBundleVersion(): String? {
        return ""
    }

    override fun getStickerInfo(): IEffectInfo? {
        return GameFacade.instance.stickerEffect
    }

    override fun getFilterInfo(): IEffectInfo? {
        return GameFacade.instance.filterEffect
    }

    override fun getBeautyInfo(): IEffectInfo? {
        return GameFacade.instance.beautyEffect
    }

    override fun getMakeupInfo(): IEffectInfo? {
        return GameFacade.instance.makeupEffect
    }

    override fun getBodyInfo(): IEffectInfo? {
        return GameFacade.instance.musicEffect
    }

    override fun getLightInfo(): IEffectInfo? {
        return GameFacade.instance.extraEffect
    }
}
