package com.garreza.beautyplus.datareport.task

import com.garreza.beautyplus.datareport.panel.DataReporter

object ReportFlusher {
    /** Sends what the camera session gathered before the main page is (re)created. */
    @JvmStatic
    fun execute() {
        DataReporter.getInstance().flush()
    }
}
