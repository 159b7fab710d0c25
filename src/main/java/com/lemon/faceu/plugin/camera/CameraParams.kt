/*
 * Holds camera-open options as read-only values copied from a CameraParamsBuilder when its build()
 * runs; the private constructor leaves build() as the only way to make one. Each builder setter
 * returns the builder itself through apply, so calls chain, and any option never set keeps its
 * builder default. encodeConfig is the one value not set directly: it is derived from hdCapture.
 * Because the values are copied at construction, changing the builder later does not alter a
 * CameraParams already built.
 */
package com.lemon.faceu.plugin.camera

import com.ss.android.vesdk.VEPreviewRadio

/**
 * How the camera recorder opens the camera; built with CameraParamsBuilder.
 */
class CameraParams private constructor(builder: CameraParamsBuilder) {
    val previewRatio: VEPreviewRadio = builder.previewRatio
    /** HD preview: the larger render size. */
    val paramFlag: Boolean = builder.paramFlag
    val frontCamera: Boolean = builder.frontCamera
    val useCameraV2: Boolean = builder.useCameraV2
    val useSurfaceTexture: Boolean = builder.useSurfaceTexture
    val enableFeature: Boolean = builder.enableFeature
    val enableZsl: Boolean = builder.enableZsl
    val isHighPerformanceCpu: Boolean = builder.isHighPerformanceCpu
    val hdCapture: Boolean = builder.hdCapture
    val compatMode: Boolean = builder.compatMode
    val updateImageBeforeTakePicture: Boolean = builder.updateImageBeforeTakePicture
    val hqFlashElectricMode: Boolean = builder.hqFlashElectricMode
    val effectRtOpen: Boolean = builder.effectRtOpen
    val forceSoftRender: Boolean = builder.forceSoftRender
    val useFaceDetect: Boolean = builder.useFaceDetect
    val openSyncCapture: Boolean = builder.openSyncCapture
    /** The effect (amazing) engine is on. */
    val enableEffectAmazing: Boolean = builder.enableEffectAmazing
    /** Encode quality: 1 when HD capture is on, else 0. */
    val encodeConfig: Int = if (builder.hdCapture) 1 else 0

    /**
     * Prints seven of the fields, some under shorter labels (hd for paramFlag, effectEngine for
     * enableEffectAmazing); flags such as hdCapture or forceSoftRender do not appear.
     */
    override fun toString(): String {
        return "CameraParams(previewRatio=$previewRatio, hd=$paramFlag, front=$frontCamera, zsl=$enableZsl, " +
                "cameraV2=$useCameraV2, effectRt=$effectRtOpen, effectEngine=$enableEffectAmazing)"
    }

    /**
     * Defaults: full preview ratio and front camera, with enableFeature, effectRtOpen and
     * enableEffectAmazing on; every other flag starts off.
     */
    class CameraParamsBuilder {
        /**
         * The fields are internal so the CameraParams constructor can read them; outside the
         * module they can be set only through the chained setters.
         */
        internal var previewRatio = VEPreviewRadio.RADIO_FULL
        internal var paramFlag = false
        internal var frontCamera = true
        internal var useCameraV2 = false
        internal var useSurfaceTexture = false
        internal var enableFeature = true
        internal var enableZsl = false
        internal var isHighPerformanceCpu = false
        internal var hdCapture = false
        internal var compatMode = false
        internal var updateImageBeforeTakePicture = false
        internal var hqFlashElectricMode = false
        internal var effectRtOpen = true
        internal var forceSoftRender = false
        internal var useFaceDetect = false
        internal var openSyncCapture = false
        internal var enableEffectAmazing = true

        /**
         * Several setter names differ from the fields they set: previewRadio sets previewRatio,
         * hdPreview sets paramFlag, zsl sets enableZsl, highPerformanceCpu sets
         * isHighPerformanceCpu and effectEngineOpen sets enableEffectAmazing.
         */
        fun previewRadio(value: VEPreviewRadio) = apply { previewRatio = value }
        fun hdPreview(value: Boolean) = apply { paramFlag = value }
        fun frontCamera(value: Boolean) = apply { frontCamera = value }
        fun useCameraV2(value: Boolean) = apply { useCameraV2 = value }
        fun useSurfaceTexture(value: Boolean) = apply { useSurfaceTexture = value }
        fun enableFeature(value: Boolean) = apply { enableFeature = value }
        fun zsl(value: Boolean) = apply { enableZsl = value }
        fun highPerformanceCpu(value: Boolean) = apply { isHighPerformanceCpu = value }
        fun hdCapture(value: Boolean) = apply { hdCapture = value }
        fun compatMode(value: Boolean) = apply { compatMode = value }
        fun updateImageBeforeTakePicture(value: Boolean) = apply { updateImageBeforeTakePicture = value }
        fun hqFlashElectricMode(value: Boolean) = apply { hqFlashElectricMode = value }
        fun effectRtOpen(value: Boolean) = apply { effectRtOpen = value }
        fun forceSoftRender(value: Boolean) = apply { forceSoftRender = value }
        fun useFaceDetect(value: Boolean) = apply { useFaceDetect = value }
        fun openSyncCapture(value: Boolean) = apply { openSyncCapture = value }
        fun effectEngineOpen(value: Boolean) = apply { enableEffectAmazing = value }
        /**
         * Each call makes a new snapshot, so one builder can produce several CameraParams; for
         * example, hdCapture(true).build() yields hdCapture true and encodeConfig 1.
         */
        fun build() = CameraParams(this)
    }
}
