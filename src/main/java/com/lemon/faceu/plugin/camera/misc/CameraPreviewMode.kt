package com.lemon.faceu.plugin.camera.misc

/**
 * Preview sizes: full screen (9:16) or wide screen (3:4), each in SD or HD.
 */
enum class CameraPreviewMode(val width: Int, val height: Int) {
    FullScreen(720, 1280),
    HD_FullScreen(1080, 1920),
    WideScreen(720, 960),
    HD_WideScreen(1080, 1440)
}
