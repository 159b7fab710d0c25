/*
 * Interface whose default methods supply VECameraSettings values: camera type, front facing,
 * limited hardware level, surface output, fallback enabled and an option flag. Implementers
 * override only the values that differ.
 */
package com.garreza.beautyplus.libgame

import com.ss.android.vesdk.VECameraSettings

interface CameraConfig {

    fun getCameraType(): VECameraSettings.CAMERA_TYPE {
        return VECameraSettings.CAMERA_TYPE.TYPE1
    }

    fun getCameraFacing(): VECameraSettings.CAMERA_FACING_ID {
        return VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
    }

    fun getCameraHwLevel(): VECameraSettings.CAMERA_HW_LEVEL {
        return VECameraSettings.CAMERA_HW_LEVEL.CAMERA_HW_LEVEL_LIMITED
    }

    fun getRecordOutputCategory(): VECameraSettings.CAMERA_OUTPUT_MODE {
        return VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE
    }

    /**
     * Returns true by default, so implementers that keep this default enable the fallback.
     */
    fun getEnableFallBackIfV2OpenFailed(): Boolean {
        return true
    }

    fun getOptionFlag(): Byte {
        return 1
    }
}
