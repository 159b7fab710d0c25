package com.lemon.faceu.plugin.file

import android.graphics.Point
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea

/**
 * Builds the focus settings for a point touched (or picked) in the preview view. A touch that asks
 * to hide the ring on failure meters only; otherwise it focuses and meters.
 */
object FocusHelper {

    @JvmStatic
    fun createFocusSettings(recorder: CameraRecorder?, previewSize: VESize, viewSize: Point, x: Int, y: Int, density: Float,
                            fromAuto: Boolean, hideIfFailed: Boolean, useCameraV2: Boolean): VEFocusSettings {
        val settings = VEFocusSettings(x, y, viewSize.x, viewSize.y, density)
        settings.setNeedFocus(!hideIfFailed)
        settings.setNeedMetering(true)
        return settings
    }

    @JvmStatic
    fun createFocusSettings(recorder: CameraRecorder?, previewSize: VESize, point: Point, viewWidth: Int, viewHeight: Int, density: Float,
                            fromAuto: Boolean, hideIfFailed: Boolean, useCameraV2: Boolean,
                            faceFocusPoint: IVECameraArea.IVECameraFaceFocusPoint): VEFocusSettings {
        val settings = createFocusSettings(recorder, previewSize, Point(viewWidth, viewHeight), point.x, point.y, density,
                fromAuto, hideIfFailed, useCameraV2)
        settings.setFaceFocusPoint(faceFocusPoint)
        return settings
    }
}
