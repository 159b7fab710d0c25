/*
 * Root object for settings key commerce_subscription_product_config. Its single config field stays
 * null until it is filled.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

import com.lemon.faceu.common.ttsettings.module.SettingsEntity

@SettingsEntity(key = "commerce_subscription_product_config")
@Keep
class SubProductConfig {
    var config: Config? = null
}
