/*
 * Sends home page analytics events through ReportManager on the TOUTIAO channel, each as an event
 * name with a string map. It also keeps state across calls: the entry source that setEnterFrom
 * sets and reportShow sends, the last project shown at position0, and a start and end timestamp
 * pair. Calling markHomeStart and then markHomeEnd reports the elapsed time once. The first such
 * report is tagged launch and later ones other.
 */
package com.lemon.faceu.mainpage.manager

import com.lemon.faceu.common.metrics.TimeMonitor
import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager
import java.util.HashMap

/**
 * @Description 埋点
 */

object HomePageTracker {

    const val LAUNCH_SOURCE = "launch"
    const val SOURCE_ALBUM = "album"
    const val SOURCE_H5 = "h5"

    const val POSITION_0 = "position0"
    const val POSITION_1 = "position1"
    const val POSITION_2 = "position2"
    const val POSITION_3 = "position3"
    const val POSITION_4 = "position4"
    const val POSITION_PUBLISHER = "publisher"

    const val TAB_PUBLISHER = "publisher"
    // 记录首页进入来源
    private var enterFrom: String = LAUNCH_SOURCE

    /**
     * Stays in force until set again and is sent by every later reportShow.
     */
    fun setEnterFrom(enterFrom: String) {
        this.enterFrom = enterFrom
    }
    // 记录position0入口最近展示的项目
    var lastProject: String = ""
    // 首页开始时间
    var homeStartTime: Long = 0L
    // 首页结束时间
    var homeEndTime: Long = 0L
    var firstLaunch: Boolean = true

    private fun report(eventName : String, map: Map<String, String>?) {
        ReportManager.report(eventName, map, ReportChannel.TOUTIAO)
    }

    private fun reportEnterFrom(enterFrom: String) {
        val data = HashMap<String, String>()
        data["enter_from"] = enterFrom
        report("show_home_page", data)
    }

    fun reportShow() {
        reportEnterFrom(enterFrom)
    }

    fun reportEntrance(position: String, project : String) {
        val data = HashMap<String, String>()
        data["position"] = position
        data["project"] = project
        report("show_home_page_entrance", data)
        // Only position0 updates lastProject; other positions just report.
        if (position == POSITION_0) {
            lastProject = project
        }
    }

    fun reportClick(position: String, project : String) {
        val data = HashMap<String, String>()
        // The position goes under the key click here, not position.
        data["click"] = position
        data["project"] = project
        report("click_home_page_entrance", data)
    }

    fun reportTabEnter() {
        val data = HashMap<String, String>()
        data["tab_name"] = TAB_PUBLISHER
        data["previous_tab"] = "home"
        // Fixed values, since this is sent only for entering the publisher tab from home.
        data["num"] = "0"
        data["badge"] = "0"
        data["type"] = ""
        report("enter_tab", data)
    }

    fun reportAbGroup(group: Int) {
        val data = HashMap<String, String>()
        // Sent as text, e.g. GROUP_EXPERIMENT becomes "1".
        data["ab_group"] = "$group"
        report("home_clientab_info", data)
    }

    fun reportReturn() {
        report("click_return_home_page", null)
    }

    fun reportLaunchTime(time: Long) {
        val data = HashMap<String, String>()
        data["time"] = "$time"
        report("launch_app_home_page_time", data)
    }

    fun reportPageDuration() {
        // Without a markHomeStart since the last report, nothing is sent, so a second markHomeEnd
        // in a row reports nothing.
        if (homeStartTime == 0L) {
            return
        }
        val data = HashMap<String, String>()
        // E.g. start 1000 and end 4500 report "3500" milliseconds.
        data["time"] = "${homeEndTime - homeStartTime}"
        data["source"] = if (firstLaunch) "launch" else "other"
        report("home_page_main_page_time", data)
        firstLaunch = false
        // Reset so each start is reported at most once.
        homeStartTime = 0L
    }

    /**
     * 首页曝光开始，记录时间
     */
    fun markHomeStart() {
        homeStartTime = System.currentTimeMillis()
    }

    fun markHomeEnd() {
        // Must follow markHomeStart; the report reads both timestamps straight away.
        homeEndTime = System.currentTimeMillis()
        reportPageDuration()
    }

    /**
     * The home page's first camera frame: reports how long the launch took to get there.
     */
    fun onFrameVisible() = reportLaunchTime(System.currentTimeMillis() - TimeMonitor.appStartTime)

    /**
     * Adds one to the index, so 0 gives "position1" and this never yields POSITION_0.
     */
    fun getPositionName(i: Int): String {
        return "position${i + 1}"
    }

    fun getBrandImageName(): String {
        return "品牌图"
    }

}
