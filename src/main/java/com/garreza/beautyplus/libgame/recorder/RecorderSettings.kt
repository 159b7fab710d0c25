package com.garreza.beautyplus.libgame.recorder

import android.hardware.Camera
import com.garreza.beautyplus.libgame.CameraConfig
import com.garreza.beautyplus.libgame.EncodeConfig
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEVideoEncodeSettings

/**
 * Record encode settings from the host's EncodeConfig: output size, bitrate (Mbps), profile and
 * hardware encoding.
 */
internal fun createVideoEncodeSettings(config: EncodeConfig): VEVideoEncodeSettings =
    VEVideoEncodeSettings.Builder(1)
        .setVideoRes(config.outputSize.first, config.outputSize.second)
        .setBps((config.recordBitrate * 1000 * 1000).toInt())
        .setEncodeProfile(config.encodeProfile)
        .setSWCRF(config.softEncodeQP)
        .setHwEnc(config.useHardwareEncode)
        .setEnableRemuxVideo(config.remuxWithCopying)
        .build()

/**
 * Camera settings from the host's CameraConfig.
 */
internal fun createCameraSettings(config: CameraConfig): VECameraSettings =
    VECameraSettings.Builder()
        .setCameraType(config.getCameraType())
        .setCameraFacing(config.getCameraFacing())
        .setHwLevel(config.getCameraHwLevel())
        .setOutPutMode(config.getRecordOutputCategory())
        .build()

/**
 * Camera.CameraInfo facing (0 back, 1 front) to the recorder's facing id.
 */
internal fun Int.toFacingId(): VECameraSettings.CAMERA_FACING_ID =
    if (this == Camera.CameraInfo.CAMERA_FACING_BACK) VECameraSettings.CAMERA_FACING_ID.FACING_BACK
    else VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
