package com.ss.android.ugc.lv.util

/**
 * Holds the bottom margin of the camera preview set by the mask view, for the views placed under it.
 */
object FuOperationUtil {
    @JvmStatic
    var cameraPreviewBottomMargin: Int = 0
}
