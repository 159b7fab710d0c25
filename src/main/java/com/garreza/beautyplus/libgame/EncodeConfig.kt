package com.garreza.beautyplus.libgame

import com.ss.android.vesdk.VEVideoEncodeSettings

/**
 * 逻辑业务方提供视频编码相关的配置
 */
interface EncodeConfig {

    /**
     * 录制短视频时保存视频的码率， 默认4
     */
    val recordBitrate: Float
        get() = 4f

    /**
     * 录制视频的大小，(width,height)
     */
    val outputSize: Pair<Int, Int>
        get() = Pair(first = 720, second = 1280)

    /**
     * 录制视频的编码配置
     * default VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
     */
    val encodeProfile: VEVideoEncodeSettings.ENCODE_PROFILE
        get() = VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN

    /**
     * [VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF] 质量模式下， 压缩比越大，文件越小，但质量越差，默认为18
     *
     */
    val softEncodeQP: Int
        get() = 18

    /**
     * 仅合成是否拷贝原视频编码参数
     */
    val remuxWithCopying: Boolean
        get() = false

    /**
     * 输出视频的描述
     */
    val videoMetadataDescription: String
        get() = ""

    /**
     * 设置是否开启硬编
     */
    val useHardwareEncode: Boolean
        get() = true

    /**
     * 游戏录制是否开启特效滤镜应用
     */
    val enableEffectAmazing: Boolean
        get() = false
}
