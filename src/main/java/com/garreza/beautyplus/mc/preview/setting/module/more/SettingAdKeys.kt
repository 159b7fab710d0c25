/*
 * SETTING_AD_EVENT_KEY names ReportManager events and SETTING_AD_LOG_KEY names AppLog events from
 * SettingAdBanner.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more

/**
 * 设置页广告相关打点数据的Key
 */
object SettingAdKeys {


    const val SETTING_AD_EVENT_KEY = "setting_advertisement"

    const val SETTING_AD_LOG_KEY = "setting_ad"
}
