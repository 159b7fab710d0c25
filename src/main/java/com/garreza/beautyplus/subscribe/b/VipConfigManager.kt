/*
 * Exposes subscription and VIP settings from the SubProductConfig held by TtSettingsManager. Every
 * getter re-reads the config, so it sees the latest update. Missing parts fall back to null,
 * false, an empty list or an empty string. The looks, feature and filter lists, and hasFeature and
 * hasLooks built on them, are gated on isVipEnabled. refresh attaches a one-shot listener and then
 * asks TtSettingsManager for an update. Integer feature codes become name strings through
 * getFeatureKey, which are matched against FeatureBean names.
 */
package com.garreza.beautyplus.subscribe.b

import android.text.TextUtils
import com.garreza.beautyplus.subscribe.config.product.BenefitItem
import com.garreza.beautyplus.subscribe.config.product.Config
import com.garreza.beautyplus.subscribe.config.product.FeatureBean
import com.garreza.beautyplus.subscribe.config.product.LabelBean
import com.garreza.beautyplus.subscribe.config.product.LooksBean
import com.garreza.beautyplus.subscribe.config.product.SubProductConfig
import com.garreza.beautyplus.subscribe.config.product.Trial
import com.garreza.beautyplus.subscribe.config.product.VipShowBean
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.ttsettings.TtSettingsManager

object VipConfigManager {

    /**
     * Feature codes passed to hasFeature and getFeatureGifUrl; getFeatureKey names only 1, 2, 3
     * and 6, and any other code gets an empty key.
     */
    const val FEATURE_SUPER_PORTRAIT = 1
    const val FEATURE_COLOR_CORRECTION = 2
    const val FEATURE_VIDEO_EDIT = 3
    const val FEATURE_MAKEUP = 4
    const val FEATURE_BEAUTY = 5
    const val FEATURE_REMOVE_ADS = 6

    /**
     * Nothing is cached here, so each call asks TtSettingsManager again and gets null when no
     * SubProductConfig is available.
     */
    private fun getConfig(): Config? {
        return TtSettingsManager.getInstance().getSettings(SubProductConfig::class.java)?.config
    }

    fun getTrial(): Trial? {
        return getConfig()?.trial
    }

    fun getHorn(): String? {
        return getConfig()?.horn
    }

    /**
     * Returns null when VIP is disabled, even if the config holds a looks list, so callers cannot
     * tell these two cases apart.
     */
    fun getVipLooksList(): List<LooksBean>? {
        if (!isVipEnabled()) {
            return null
        }
        return getConfig()?.vip_product?.looks_list
    }

    fun getVipFeatureList(): List<FeatureBean>? {
        if (!isVipEnabled()) {
            return null
        }
        return getConfig()?.vip_product?.feature_list_v1
    }

    fun getVipFilterList(): List<LooksBean>? {
        if (!isVipEnabled()) {
            return null
        }
        return getConfig()?.vip_product?.filter_list
    }

    fun getNovipBackgroundUrl(): String? {
        return getConfig()?.novip_background_url
    }

    fun getVipQueryContent(): String? {
        return getConfig()?.vip_query_content
    }

    fun getVipBackgroundUrl(): String? {
        return getConfig()?.vip_background_url
    }

    fun getOfferesButtonTips(): String? {
        return getConfig()?.offeres_button_tips
    }

    fun getSubscribeButtonTips(): String? {
        return getConfig()?.subscribe_button_tips
    }

    fun getTrialButtonTips(): String? {
        return getConfig()?.trial_button_tips
    }

    fun getEnableRecovery(): Boolean? {
        return getConfig()?.enable_recovery
    }

    fun getPopupLabelList(): List<LabelBean>? {
        return getConfig()?.popup?.label_list
    }

    fun hasConfig(): Boolean {
        return getConfig() != null
    }

    /**
     * When there is no config or no list, a new empty ArrayList is returned on each call.
     */
    fun getVipShowList(): MutableList<VipShowBean> {
        return getConfig()?.vip_show_list ?: ArrayList()
    }

    fun getShowVipBenefitList(): Boolean {
        return getConfig()?.show_vip_benefit_list ?: false
    }

    fun getVipBenefitList(): MutableList<BenefitItem> {
        return getConfig()?.vip_benefit_list ?: ArrayList()
    }

    fun getVipBenefitListTitle(): String? {
        return getConfig()?.vip_benefit_list_title
    }

    fun getSubscribeButtonTipsUnrenew(): String? {
        return getConfig()?.subscribe_button_tips_unrenew
    }

    /**
     * Gives an empty string instead of null, so callers need no null check.
     */
    fun getRedeemcodePageUrl(): String {
        return  getConfig()?.redeemcode_page_url ?: ""
    }

    fun getCouponPageUrl(): String {
        return  getConfig()?.coupon_page_url ?: ""
    }

    fun getVipUrlDeeplink(): String? {
        return getConfig()?.vip_url_deeplink
    }

    fun getLooksShowList(): List<VipShowBean> {
        return (getConfig()?.vip_show_list ?: emptyList()).filter {
            it.deeplink?.contains("looks?") == true
        }
    }

    fun getFilterShowList(): List<VipShowBean> {
        return (getConfig()?.vip_show_list ?: emptyList()).filter {
            it.deeplink?.contains("filter?") == true
        }
    }

    // VIP features are always disabled.
    fun isVipEnabled(): Boolean {
        return false
    }

    /**
     * The check on isVipEnabled comes first, so while that returns false the result is false for
     * every code.
     */
    fun hasFeature(feature:Int):Boolean{
        if (!isVipEnabled()) {
            return false
        }
        // If the config has no feature list, codes 1, 2, 6 and 3 count as present by default.
        val list = getVipFeatureList() ?: return arrayOf(FEATURE_SUPER_PORTRAIT, FEATURE_COLOR_CORRECTION, FEATURE_REMOVE_ADS,
            FEATURE_VIDEO_EDIT).contains(feature)
        // For example, FEATURE_VIDEO_EDIT (3) becomes "video_edit", and the result is true if any
        // FeatureBean has that exact name.
        val s = getFeatureKey(feature)
        return list.any {
            s == it.name
        }
    }

    fun getFeatureGifUrl(feature: Int): String {
        val s = getFeatureKey(feature)
        // Uses the first FeatureBean whose name matches; no list or no match gives an empty
        // string.
        return getVipFeatureList()?.find { s == it.name }?.gif_url ?: ""
    }

    fun refresh(listener: TtSettingsManager.SettingsListener? = null) {
        listener?.let {
            // Wrapped and added before the request, so it is already registered when the update
            // starts; each call adds a new wrapper, which removes itself after the next update.
            TtSettingsManager.getInstance().addListener(ForwardingCallback(it))
        }
        // Without a device ID no update is requested, and a listener added above stays registered
        // until some later update happens.
        if (!TextUtils.isEmpty(FuCore.getCore().deviceId)) {
            TtSettingsManager.getInstance().requestUpdate()
        }
    }

    fun hasLooks(looksId: Long): Boolean {
        // Looks are checked before filters, and the first matching resource_id returns early; if
        // both lists are null, the result is false.
        getVipLooksList()?.forEach {
            if(it.resource_id == looksId){
                return true
            }
        }

        getVipFilterList()?.forEach {
            if(it.resource_id == looksId){
                return true
            }
        }

        return false
    }

    /**
     * Removes itself before forwarding, so each wrapper passes on at most one update.
     */
    private class ForwardingCallback(private val listener: TtSettingsManager.SettingsListener) :
        TtSettingsManager.SettingsListener {
        override fun onSettingsUpdated() {
            TtSettingsManager.getInstance().removeListener(this)
            listener.onSettingsUpdated()
        }
    }

    private fun getFeatureKey(feature: Int): String {
        var s = ""
        // Codes with no branch here leave s as an empty string.
        when (feature) {
            FEATURE_SUPER_PORTRAIT -> {
                s = "super_portrait"
            }
            FEATURE_COLOR_CORRECTION -> {
                s = "color_correction"
            }
            FEATURE_VIDEO_EDIT -> {
                s = "video_edit"
            }
            FEATURE_REMOVE_ADS -> {
                s = "remove_ads"
            }
        }

        return s
    }

}
