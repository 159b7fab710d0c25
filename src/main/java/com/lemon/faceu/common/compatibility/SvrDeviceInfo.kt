package com.lemon.faceu.common.compatibility

/**
 * What is known about this device's camera and its compatibility needs. CompatibilityInit fills it
 * from the device; until then every switch is off.
 */
object SvrDeviceInfo {

    class PreviewConfig {
        @JvmField var enable = false
        @JvmField var width = 0
        @JvmField var height = 0
    }

    class CameraInfo {
        @JvmField var supportZslFront = false
        @JvmField var supportZslBack = false
        @JvmField var supportCameraV2 = false
        @JvmField var supportSurfaceTexture = true
        @JvmField var shouldUpdateImageBeforeTakePic = false
        @JvmField var enableCameraOptimize = false
        @JvmField var enableHdPreview = false
        @JvmField var pictureSizeLevel = 0
        @JvmField val frontPreviewConfig = PreviewConfig()
        @JvmField val backPreviewConfig = PreviewConfig()

        fun isSupportZsl(frontCamera: Boolean): Boolean = if (frontCamera) supportZslFront else supportZslBack

        fun isSupportUsingCameraV2(): Boolean = supportCameraV2

        fun isSupportSurfaceTexture(): Boolean = supportSurfaceTexture
    }

    class CompatInfo {
        @JvmField var disableFeature = false
        @JvmField var updateImageBeforeTakePicture = false
        @JvmField var compatMode = false
        @JvmField var forceSoftRender = false
        @JvmField var disablePreviewPause = false
    }

    @JvmField
    val sCameraInfo = CameraInfo()

    @JvmField
    val sCompatInfo = CompatInfo()

    class PerformanceInfo {
        @JvmField var isLowDevice = false
    }

    @JvmField
    val sPerformanceInfo = PerformanceInfo()

    /** HQ (high-definition) capture: 0 not supported, 1 supported, 2 supported and on by default. */
    @JvmField
    var hqLevel = 0

    /** Whether the HQ capture option is offered at all: 0 no, 1 yes. */
    @JvmField
    var hqTakePictureSupport = 0
}
