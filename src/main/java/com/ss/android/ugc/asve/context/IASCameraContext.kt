package com.ss.android.ugc.asve.context

import com.ss.android.ugc.asve.constant.ASCameraHardwareSupportLevel
import com.ss.android.ugc.asve.constant.ASCameraType
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING

/**
 * Which camera the recorder opens and how; every member has a default.
 */
interface IASCameraContext {
    val defaultCameraFacing: AS_CAMERA_LENS_FACING
        get() = AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT

    val cameraType: ASCameraType
        get() = ASCameraType.TYPE1

    val cameraHardwareSupportLevel: ASCameraHardwareSupportLevel
        get() = ASCameraHardwareSupportLevel.LEGACY

    val enableFallBackIfV2OpenFailed: Boolean
        get() = true

    val optionFlag: Byte
        get() = 0

    /**
     * When true the camera follows the lifecycle owner and may not be opened or closed by hand.
     */
    val cameraAutoOpenOrCloseByLifecycle: Boolean
        get() = true

    val cameraRenderSize: IntArray
        get() = intArrayOf(720, 1280)

    val isHDPreview: Boolean
        get() = false
}
