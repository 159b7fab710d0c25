package com.garreza.beautyplus.mc.preview.shutter.module

import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult

/**
 * 视频录制分段时，保存断点部分的录制数据
 */
data class VideoBreakPoint(
    val recordResult: VideoRecordResult,      // 录制结果
    val time: Long,                     // 断点时间
    val angle: Float,                   // 断点对应的角度
    val origDegress: Int,               // 断点对应的方向
    val recordPhoneDirection: Int,      // 断点对应的录制视频时的手机方向
    val styleId: Long                   // 断点对应的视频风格 ID
)
