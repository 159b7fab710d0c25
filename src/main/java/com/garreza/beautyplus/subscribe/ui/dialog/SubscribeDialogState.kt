package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Activity
import android.content.Intent
import com.garreza.beautyplus.subscribe.b.VipConfigManager
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.effect.EffectInfoRepository
import com.lm.components.subscribe.SubscribeManager

/**
 * The VIP effects the current page uses, by group: 2 the beauty level (detail type 23), 4 a looks
 * (detail type 15), 5 a filter (detail type 5). While VIP is on and the user is not VIP, a page
 * using any of them must offer the subscription page before it saves.
 */
class SubscribeDialogState private constructor() {

    companion object {
        @JvmField
        val INSTANCE = this

        @JvmField
        val instance = this

        @Volatile
        private var looksEffect: IEffectInfo? = null

        @Volatile
        private var filterEffect: IEffectInfo? = null

        @Volatile
        private var beautyVipUsed = false

        /** The state lives in this object; callers touch it early so it exists before the panels. */
        fun ensureLoaded() {
        }

        /** Records the effect of that id as the looks (type 15) or filter (type 5) in use. */
        fun addVipEffect(resourceId: Long) {
            val info = EffectInfoRepository.getInstance().getEffectInfo(resourceId) ?: return
            when (info.detailType) {
                15 -> looksEffect = info
                5 -> filterEffect = info
            }
        }

        /** Drops the looks (type 15) or the filter (type 5). */
        fun removeVipEffect(detailType: Int) {
            when (detailType) {
                15 -> looksEffect = null
                5 -> filterEffect = null
            }
        }

        fun clearState(detailType: Int) = removeVipEffect(detailType)

        fun setBeautyVipUsed(used: Boolean) {
            beautyVipUsed = used
        }

        fun setActive(active: Boolean) = setBeautyVipUsed(active)

        fun hasVipEffect(group: Int): Boolean = when (group) {
            2 -> beautyVipUsed
            4 -> looksEffect != null
            5 -> filterEffect != null
            else -> false
        }

        fun hasState(group: Int): Boolean = hasVipEffect(group)

        fun isSubscriptionEffect(group: Int): Boolean = hasVipEffect(group)

        fun isReshapeUsed(): Boolean = beautyVipUsed

        fun getLooksEffect(): IEffectInfo? = looksEffect

        fun getFilterEffect(): IEffectInfo? = filterEffect

        /** The first group in use (looks, filter, beauty), 0 with none. */
        fun getVipScene(): Int = when {
            looksEffect != null -> 4
            filterEffect != null -> 5
            beautyVipUsed -> 2
            else -> 0
        }

        fun getDialogType(): Int = getVipScene()

        fun needSubscribe(): Boolean = VipConfigManager.isVipEnabled()
                && !SubscribeManager.instance.userVipProvider.userVipInfo.isVipUser()
                && getVipScene() != 0

        fun shouldShow(): Boolean = needSubscribe()

        /** Opens the subscription page (the page offers the same plans whatever the scene). */
        fun showSubscribePage(activity: Activity?, scene: Int, fromAlbum: Boolean) {
            activity ?: return
            activity.startActivity(Intent(activity, SubDetailActivity::class.java))
        }

        fun show(activity: Activity?, scene: Int, fromAlbum: Boolean) = showSubscribePage(activity, scene, fromAlbum)

        /** Forgets every effect, for a new page. */
        fun reset() {
            looksEffect = null
            filterEffect = null
            beautyVipUsed = false
        }
    }
}
