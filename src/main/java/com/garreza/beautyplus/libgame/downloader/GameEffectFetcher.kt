/*
 * Declares how effect metadata and content are fetched: a whole channel, one effect by id, a page
 * of a category, several ids at once, or an Effect already held. Results arrive through listener
 * callbacks, not return values. fetchChannel alone has an empty default body, so an implementer
 * may leave it out.
 */
package com.garreza.beautyplus.libgame.downloader

import com.ss.android.ugc.effectmanager.effect.listener.IFetchCategoryEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface GameEffectFetcher {

    /**
     * 获取指定渠道下的所有贴纸
     */
    fun fetchChannel(panel: String, listener: IFetchEffectChannelListener) {}

    /**
     *  获取单个贴纸
     */
    fun fetchEffectById(effectId: String, listener: IFetchEffectListener, cacheHit: Boolean = true)

    /**
     * 获取某个分类下的所有贴纸
     */
    fun uniformFetchCategoryEffects(
        panelId: String,
        pageId: String,
        categoryId: Int,
        listener: IFetchCategoryEffectListener,
        cursor: Int = 0,
        count: Int = 0,
        sortingPosition: String = ""
    )
    /**
     * 批量获取贴纸信息
     */

    fun fetchEffects(effectIds: List<String>, listener: IFetchEffectListListener, cacheHit: Boolean = true)

    /**
     * 释放资源
     */
    fun release()

    fun clearCache()
    /**
     * Takes a nullable Effect, so a lookup that found nothing can be passed straight in.
     */
    fun isEffectReady2(effect: Effect?): Boolean
    /**
     * Unlike fetchEffectById, this starts from an Effect object the caller already holds rather
     * than from an id.
     */
    fun fetchEffect(effect: Effect, listener: IFetchEffectListener)
}
