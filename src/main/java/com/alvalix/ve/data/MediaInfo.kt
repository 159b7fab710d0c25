package com.alvalix.ve.data

/**
 * Facts of one media file: stored size, rotation (degrees), duration (ms), frame rate, bitrate and
 * codec name ("h264", "h265", or "" when unknown).
 */
data class MediaInfo(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val duration: Int,
    val fps: Int,
    val bitrate: Int,
    val codecInfo: String
)
