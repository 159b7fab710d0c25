package com.ss.android.ugc.asve.recorder.camera

import com.ss.android.vesdk.VECameraSettings

/**
 * Camera position (0 back, 1 front) as the SDK's facing id; any other value is the back camera.
 */
fun Int.toFacingId(): VECameraSettings.CAMERA_FACING_ID =
    if (this == 1) VECameraSettings.CAMERA_FACING_ID.FACING_FRONT else VECameraSettings.CAMERA_FACING_ID.FACING_BACK

/**
 * Flash mode (0 off, 1 on, 2 torch, 3 auto) as the SDK's flash mode; any other value is off.
 */
fun Int.toFlashMode(): VECameraSettings.CAMERA_FLASH_MODE =
    VECameraSettings.CAMERA_FLASH_MODE.values().getOrElse(this) { VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF }
