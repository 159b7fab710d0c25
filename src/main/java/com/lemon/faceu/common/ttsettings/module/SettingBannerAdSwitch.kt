package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/**
 * Setting Banner广告开关
 */
@Keep
@SettingsEntity(key = "op_code_config")
class SettingBannerAdSwitch {
    //默认为0
    var setting_banner_ad_enable: Int = 0

}
