package com.ss.android.ugc.asve.recorder.duet

import android.os.RemoteException

/**
 * Implemented by DuetController over MediaRecordPresenter and by VEDuetController over VERecorder.
 * Both forward each call one to one, so callers can switch backends without changing the order of
 * calls.
 */
interface IDuetController {

    /**
     * 设置合拍视频 关键函数
     *
     * @param duetVideoPath 合拍资源路径
     * @param duetAudioPath 合拍资源音频
     * @param x 合拍完整区域图像中心 x(0.0, 1.0)
     * @param y 合拍完整区域图像中心 y
     * @param alpha 对抠图区域采用的缩小比例
     */
    fun initDuet(
        duetVideoPath: String,
        duetAudioPath: String?,
        x: Float,
        y: Float,
        alpha: Float,
        fitMode: Boolean
    )

    /**
     * 合拍相关的回调
     */
    @Throws(RemoteException::class)
    fun setDuetVideoCompleteCallback(runnable: Runnable?)

    /**
     * 用于拍摄页面两段预览时使用，设置预览画面中的合拍视频位于画面左侧还是上侧。
     *
     * @param swap （上下顺序）true表示原视频在上、false表示原视频在下
     */
    @Throws(RemoteException::class)
    fun setSwapDuetRegion(swap: Boolean)

    /**
     * 是否使用录音功能
     * @param enable true表示开启录音功能；false表示关闭录音功能
     */
    @Throws(RemoteException::class)
    fun enableDuetMicRecord(enable: Boolean)

    /**
     * 录制结束后预览合拍视频，默认，开始预览后合拍暂停
     *
     * @return false 表示该功能没有打开（没有进行过合拍设置）
     */
    @Throws(RemoteException::class)
    fun previewDuetVideo(): Boolean

    /**
     * 设置合拍视频的暂停状态
     */
    @Throws(RemoteException::class)
    fun setPreviewDuetVideoPaused(paused: Boolean)
}
