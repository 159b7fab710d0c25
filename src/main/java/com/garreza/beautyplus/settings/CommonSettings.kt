package com.garreza.beautyplus.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.garreza.beautyplus.settings.video.AndroidConfig
import com.garreza.beautyplus.settings.video.PushConfig

/**
 * The app's common server settings, as the settings SDK hands them out (d_2.J).
 */
interface CommonSettings : ISettings {
    fun getPushConfig(): PushConfig

    fun getInstalledAppListConfig(): Any?

    fun getAndroidConfig(): AndroidConfig
}
