/*
 * Holds the video-engine settings as one immutable value, filled from JSON by Gson through the
 * SerializedName keys. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys missing from the JSON keep the defaults listed here. It
 * implements a_2, whose ra method returns a default instance built by defaultConfig.
 */
package com.garreza.beautyplus.settings.video

import com.google.gson.annotations.SerializedName
import com.alvalix.ve.data.ImageBufferConfig
import com.lemon.faceu.common.ttsettings.module.FeatureConfig
import com.lemon.faceu.common.ttsettings.module.TexturePoolConfig
import com.lemon.faceu.common.ttsettings.module.VECompileBpsConfig
import com.bytedance.news.common.settings.api.annotation.a_2

/**
 * Several JSON keys differ from the property names, such as hw for hardware and image_buffer for
 * imageBufferConfig. Renaming a property is harmless, but editing a key string changes which JSON
 * field is read.
 */
data class VENewConfig(
    @SerializedName("hw")
    val hardware: Boolean = true,
    @SerializedName("fps")
    val fps: Int = 30,
    @SerializedName("gopSize")
    val gopSize: Int = 35,
    @SerializedName("bps")
    val bps: Int = 10000000,
    @SerializedName("maxReaderCount")
    val maxReaderCount: Int = 7,
    @SerializedName("maxFreeCount")
    val maxFreeCount: Int = 2,
    @SerializedName("maxPreloadCount")
    val maxPreloadCount: Int = 3,
    @SerializedName("maxHwCount")
    val maxHwCount: Int = 5,
    @SerializedName("optConfig")
    val optConfig: Int = 6571,
    @SerializedName("enableHighSpeed")
    val enableHighSpeed: Boolean = true,
    @SerializedName("hwDecoder")
    val hwDecoder: Boolean = false,
    @SerializedName("hwDecoderSize")
    val hwDecoderSize: Int = 1080,
    @SerializedName("encodeProfile")
    val encodeProfile: String = "high",
    @SerializedName("autoPrepare")
    val autoPrepare: Boolean = true,
    @SerializedName("image_buffer")
    val imageBufferConfig: ImageBufferConfig = ImageBufferConfig(),
    @SerializedName("enable_drop_frame_without_audio")
    val enableDropFrameWithoutAudio: Boolean = true,
    @SerializedName("bps_config")
    val bpsConfig: VECompileBpsConfig = VECompileBpsConfig(),
    @SerializedName("feature_switch")
    val featureConfig: FeatureConfig = FeatureConfig(),
    @SerializedName("texture_pool")
    val texturePoolConfig: TexturePoolConfig = TexturePoolConfig(),
    @SerializedName("ve_control_surface")
    val veControlSurface: Boolean = true,

): a_2 {

    // Ignores this instance's values and returns a newly built all-default config.
    override fun ra(): Any {
        return defaultConfig()
    }

    // A fresh instance with every setting at its default value.
    fun defaultConfig(): VENewConfig {
        return VENewConfig()
    }
}
