/*
 * Holds the subscription page settings as mutable fields, with nested objects for VIP content, the
 * show list, the benefit list, the trial and the popup. Every nested object and list starts null,
 * so readers must null-check them.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class Config {
    var vip_background_url: String? = null
    var novip_background_url: String? = null
    var enable_recovery: Boolean = false
    var enable_vip: Boolean = true
    var vip_product: VipProduct? = null
    var show_vip_benefit_list: Boolean = false
    var vip_benefit_list_title: String? = null
    var vip_url_deeplink: String? = null
    /**
     * horn, coupon_page_url and redeemcode_page_url are non-null and default to empty strings.
     */
    var horn: String = ""

    var vip_show_list: MutableList<VipShowBean>? = null

    var vip_benefit_list: MutableList<BenefitItem>? = null

    var trial: Trial? = null

    var popup: Popup? = null
    var coupon_page_url: String = ""
    var redeemcode_page_url: String = ""

    var vip_query_content: String? = null

    var subscribe_button_tips: String? = null
    /**
     * 退订续订文案
     */
    var subscribe_button_tips_unrenew: String? = null
    var offeres_button_tips: String? = null

    var trial_button_tips: String? = null
}
