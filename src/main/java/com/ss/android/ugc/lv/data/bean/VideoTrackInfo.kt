package com.ss.android.ugc.lv.data.bean

/**
 * 视频轨道
 * <p>
 */
data class VideoTrackInfo (val trimIn :Long,
                           val trimOut :Long,
                           val sequenceIn: Long,
                           val sequenceOut :Long,
                           val speed : Float)
