/*
 * Gathers the engine's start-up settings as mutable fields with defaults, including three
 * immutable limit objects for image buffers, video readers and the texture pool. bps and
 * useMaterialBps are functions rather than values, so callers can supply logic instead of
 * constants. The default bps ignores its Int argument and returns 10_000_000 for any input.
 */
package com.alvalix.ve.data

/**
 * A plain class, not a data class, so equality is by identity and there is no copy.
 */
class VeInitConfig {
    /** 是否使用硬件编码 */
    var hardware: Boolean = true

    /** 帧率 */
    var fps: Int = 30

    /** 关键帧间隔 */
    var gopSize: Int = 35

    /** 编码的码率 */
    var bps: (Int) -> Int = { 10_000_000 }

    /** 是否使用素材的码率 */
    var useMaterialBps: () -> Boolean = { false }

    /** 硬件配置优化设置 */
    var optConfig: Int = 6571

    /** 是否启动设备高性能配置 */
    var enableHighSpeed: Boolean = true

    /** 解码器硬件加速[默认关闭] */
    var hwDecoder: Boolean = false

    /** 硬解大小[默认为1088] */
    var hwDecoderSize: Int = 1088

    /** 是否打印底层日志到 logcat 中 */
    var logToLogcat: Boolean = false

    /** 编码规格 */
    var encodeProfile: String = "high"

    /** 是否需要自动 prepare 资源 */
    var autoPrepare: Boolean = true

    /** VeImageBuffer 池大小配置 */
    var veImageBufferConfig: ImageBufferConfig = ImageBufferConfig()

    /** VeVideoReader 池大小配置 */
    var veVideoReaderLimit: VideoReaderLimit = VideoReaderLimit()

    /** 没有音频时是否丢帧 */
    var enableDropFrameWithoutAudio: Boolean = true

    /** 特效功能配置字符串 */
    var effectFeatureConfig: String = ""

    /** 纹理池配置 */
    var texturePoolConfig: TexturePoolConfig = TexturePoolConfig()

    /** 是否初始化 VeControlSurface */
    var veControlSurface: Boolean = true

    /**
     * Plain Int codes, 0 for 720p and 1 for 1080p. No field in this class refers to them.
     */
    companion object {
        /** 像素高 720p */
        const val COMPILE_SIZE_720P = 0

        /** 像素高 1080p */
        const val COMPILE_SIZE_1080P = 1
    }

    /**
     * bps and useMaterialBps print as lambda object descriptions, not their results.
     */
    override fun toString(): String {
        return "VeInitConfig(hardware=$hardware, fps=$fps, gopSize=$gopSize, bps=$bps, " +
                "useMaterialBps=$useMaterialBps, optConfig=$optConfig, enableHighSpeed=$enableHighSpeed, " +
                "hwDecoder=$hwDecoder, hwDecoderSize=$hwDecoderSize, logToLogcat=$logToLogcat, " +
                "encodeProfile='$encodeProfile', autoPrepare=$autoPrepare, veImageBufferConf=$veImageBufferConfig, " +
                "veVideoReaderLimit=$veVideoReaderLimit, enableDropFrameWithoutAudio=$enableDropFrameWithoutAudio, " +
                "effectFeatureConfig='$effectFeatureConfig', texturePoolConfig=$texturePoolConfig, veControlSurface=$veControlSurface)"
    }
}
