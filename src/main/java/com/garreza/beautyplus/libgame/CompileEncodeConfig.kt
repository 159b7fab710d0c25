package com.garreza.beautyplus.libgame

import com.ss.android.vesdk.VEVideoEncodeSettings

/**
 * 逻辑业务方提供视频合成编码相关的配置
 *
 * 自定义合成编码参数配置
 */
interface CompileEncodeConfig {
    /**
     * 默认的CRF压缩，参数为15
     *
     * @see VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF
     */
    val bitrateConfig: Pair<VEVideoEncodeSettings.ENCODE_BITRATE_MODE, Int>
        get() = Pair(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF, 15)

    /**
     * 回退重试的压缩配置，默认 ABR 模式，码率 6000000
     */
    val fallbackBitrateConfig: Pair<VEVideoEncodeSettings.ENCODE_BITRATE_MODE, Int>
        get() = Pair(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR, 6000000)

    /**
     * 最大码率，正整数
     *
     * 默认 15000000
     *
     * */
    val maxBitrate: Long
        get() = 15000000L

    /**
     * encode preset config 编码预设配置，默认 [VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST]
     */
    val encodePreset: VEVideoEncodeSettings.ENCODE_PRESET?
        get() = VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST

    /**
     * 编码的gop大小，默认35
     */
    val gopSize: Int
        get() = 35

    /**
     * encode profile config，默认 [VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH]
     *
     * @see VEVideoEncodeSettings.ENCODE_PROFILE
     */
    val encodeProfile: VEVideoEncodeSettings.ENCODE_PROFILE
        get() = VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH

    /**
     * 录制视频的大小，(width,height)
     */
    val outputSize: Pair<Int, Int>
        get() = Pair(720, 1280)

    /**
     * 设置是否开启硬编，默认关闭
     */
    val useHardwareEncode: Boolean
        get() = false

    /**
     * 自定义其他特殊 args 参数，默认 null
     */
    val customArgs: String?
        get() = null
}
