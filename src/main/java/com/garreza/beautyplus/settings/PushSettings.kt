/*
 * Declares the push_keepalive_settings group with a single getter, getPushConfig, which is read
 * under the key push_keepalive and uses PushConfigDefaults as its default provider.
 */
package com.garreza.beautyplus.settings

import com.garreza.beautyplus.settings.video.PushConfig
import com.garreza.beautyplus.settings.video.PushConfigDefaults
import com.bytedance.news.common.settings.a.a_2
import com.bytedance.news.common.settings.api.annotation.AppSettingGetter
import com.bytedance.news.common.settings.api.annotation.DefaultValueProvider
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.bytedance.news.common.settings.api.annotation.TypeConverter

@Settings(ON = "push_keepalive_settings")
interface PushSettings : ISettings {
    /**
     * PushSettings$$Impl stores and looks up this exact key string, so renaming it on only one
     * side leaves getPushConfig serving defaults.
     */
    @DefaultValueProvider(PushConfigDefaults::class)
    @TypeConverter(a_2::class)
    @AppSettingGetter(
        OB = "push相关配置",
        OC = "owner@corp.example",
        key = "push_keepalive")
    fun getPushConfig() : PushConfig
}
