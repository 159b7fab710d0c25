/*
 * Sends camera analytics events through ReportManager as the DataReporter implementation. A shared
 * launch case, set with updateLaunchCase, both gates launch-status reports and supplies their
 * "enter_from" value; permission and generic reports are sent unconditionally.
 */
package com.lemon.faceu.plugin.camera.basic.sub

import android.text.TextUtils
import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * 数据上报的默认实现
 */
class CameraReporter : DataReporter {

    companion object {

        /**
         * Shared by every instance and empty by default, so reportLaunchStatus sends nothing until
         * updateLaunchCase stores a non-empty value.
         */
        var launchCase = ""

        fun updateLaunchCase(mLaunchCase: String) {
            launchCase = mLaunchCase
        }
    }

    override fun reportLaunchStatus(state : String) {
        if (!TextUtils.isEmpty(launchCase)) {
            val map = HashMap<String, String>()
            map["enter_from"] = launchCase
            map["status"] = state
            // Only launch reports name an explicit channel; the other reports use ReportManager's
            // default.
            ReportManager.report("launch_camera", map, *arrayOf(ReportChannel.TOUTIAO))
        }
    }

    override fun reportCameraPermission(eventId: String) {
        val map = HashMap<String, String>()
        map["permission"] = "camera"
        ReportManager.report(eventId, map)
    }

    override fun report(eventId: String) {
        ReportManager.report(eventId)
    }

}
