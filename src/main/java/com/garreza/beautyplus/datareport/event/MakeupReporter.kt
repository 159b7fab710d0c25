package com.garreza.beautyplus.datareport.event

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

object MakeupReporter {
    private val exposed = HashSet<Long>()

    /** A makeup item came into view; each item is reported once per process. */
    @JvmStatic
    fun reportMakeupExpose(id: Long, name: String?) {
        if (!exposed.add(id)) return
        ReportManager.report("show_makeup_option", mapOf("makeup_id" to id.toString(), "makeup" to (name ?: "")), ReportChannel.TOUTIAO)
    }
}
