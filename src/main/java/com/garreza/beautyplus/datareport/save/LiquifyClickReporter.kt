package com.garreza.beautyplus.datareport.save

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

object LiquifyClickReporter {
    /** The liquify entry was tapped on a picture taken with the front or the rear camera. */
    @JvmStatic
    fun reportLiquifyClick(isFrontCamera: Boolean) {
        ReportManager.report("click_liquify", mapOf("camera" to if (isFrontCamera) "front" else "rear"), ReportChannel.TOUTIAO)
    }
}
