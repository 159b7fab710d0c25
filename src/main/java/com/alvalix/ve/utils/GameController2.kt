package com.alvalix.ve.utils

import com.alvalix.ve.data.MediaInfo
import com.alvalix.ve.effect.VideoInfoReader

object GameController2 {

    fun getVideoInfo(path: String): MediaInfo = VideoInfoReader.readVideoInfo(path)
}
