package com.garreza.beautyplus.report

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * Camera page events; the grid ratio in use is carried by the later events.
 */
object CameraEventReporter {
    private var gridRatio = 0

    @JvmStatic
    fun setGridRatio(ratioType: Int) {
        gridRatio = ratioType
    }

    @JvmStatic
    fun reportCameraSwitch(camera: String, way: String) {
        ReportManager.report("click_camera_switch",
            mapOf("camera" to camera, "way" to way, "grid_ratio" to gridRatio.toString()), ReportChannel.TOUTIAO)
    }
}
