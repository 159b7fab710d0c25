/*
 * Maps each field of the camera context onto the SDK camera settings builder, and sets a preview
 * size only when the render size has at least two entries.
 */
package com.ss.android.ugc.asve.util

import com.ss.android.ugc.asve.constant.ASCameraHardwareSupportLevel
import com.ss.android.ugc.asve.constant.ASCameraType
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.context.IASCameraContext
import com.ss.android.vesdk.VECameraSettings

/**
 * The SDK camera settings for a camera context: facing, camera API, hardware level and the render
 * size as preview size.
 */
fun IASCameraContext.toCameraSettings(): VECameraSettings {
    // Any facing other than front becomes back facing, and any camera type other than TYPE2
    // becomes TYPE1.
    val builder = VECameraSettings.Builder()
        .setCameraFacing(
            if (defaultCameraFacing == AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT)
                VECameraSettings.CAMERA_FACING_ID.FACING_FRONT else VECameraSettings.CAMERA_FACING_ID.FACING_BACK
        )
        .setCameraType(if (cameraType == ASCameraType.TYPE2) VECameraSettings.CAMERA_TYPE.TYPE2 else VECameraSettings.CAMERA_TYPE.TYPE1)
        .setHwLevel(
            when (cameraHardwareSupportLevel) {
                ASCameraHardwareSupportLevel.FULL -> VECameraSettings.CAMERA_HW_LEVEL.CAMERA_HW_LEVEL_FULL
                ASCameraHardwareSupportLevel.LIMITED -> VECameraSettings.CAMERA_HW_LEVEL.CAMERA_HW_LEVEL_LIMITED
                ASCameraHardwareSupportLevel.LEGACY -> VECameraSettings.CAMERA_HW_LEVEL.CAMERA_HW_LEVEL_LEGACY
            }
        )
    val size = cameraRenderSize
    // If the render size has fewer than two entries, no preview size is set on the builder. For
    // [1280, 720], width 1280 and height 720 are set.
    if (size.size >= 2) {
        builder.setPreviewSize(size[0], size[1])
    }
    return builder.build()
}
