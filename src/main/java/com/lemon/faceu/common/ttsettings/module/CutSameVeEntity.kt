/*
 * Holds video engine defaults read from cut_same_new_ve_config. These cover decoder and encoder
 * flags, frame rate, GOP size, bitrate, encode profile, and reader, free, preload and hardware
 * count limits. Nested image-buffer, bitrate, feature-switch and texture-pool configs complete the
 * set. The name in each JSONField is the JSON key that is read, so a Kotlin property can be
 * renamed freely, but changing a name string changes which key gets parsed.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@SettingsEntity(key = "cut_same_new_ve_config")
@Keep
class CutSameVeEntity {
    @JSONField(name = "hwDecoder")
    var hwDecoder: Boolean = false

    @JSONField(name = "hw")
    var hardware = true

    @JSONField(name = "fps")
    var fps = 30

    @JSONField(name = "gopSize")
    var gopSize = 35

    /**
     * 10000 * 1000 is 10,000,000, used when the JSON has no bps.
     */
    @JSONField(name = "bps")
    var bps = 10000 * 1000

    @JSONField(name = "maxReaderCount")
    var maxReaderCount = 7

    @JSONField(name = "maxFreeCount")
    var maxFreeCount = 2

    @JSONField(name = "maxPreloadCount")
    var maxPreloadCount = 3

    @JSONField(name = "maxHwCount")
    var maxHwCount = 5

    @JSONField(name = "optConfig")
    var optConfig = 0b1_1001_1010_1011

    @JSONField(name = "enableHighSpeed")
    var enableHighSpeed = true

    @JSONField(name = "hwDecoderSize")
    var hwDecoderSize = 1080

    @JSONField(name = "encodeProfile")
    var encodeProfile = "high"

    @JSONField(name = "autoPrepare")
    var autoPrepare = true

    /**
     * Nested configs start as fresh default instances when their key is absent.
     */
    @JSONField(name = "image_buffer")
    var imageBufferConfig = VEImageBufferConfig()

    @JSONField(name = "enable_drop_frame_without_audio")
    var enableDropFrameWithoutAudio = true

    @JSONField(name = "bps_config")
    var bpsConfig = VECompileBpsConfig()

    @JSONField(name = "feature_switch")
    var featureConfig = FeatureConfig()

    @JSONField(name = "texture_pool")
    var texturePoolConfig = TexturePoolConfig()

    @JSONField(name = "ve_control_surface")
    var veControlSurface = true

}
