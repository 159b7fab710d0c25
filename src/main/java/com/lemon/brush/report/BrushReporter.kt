/*
 * Sends each graffiti page event through ReportManager on the TOUTIAO channel, and each event
 * carries the stored enterFrom under enter_from. onEnter stamps the entry time, which both the
 * engine init duration and the stay duration measure from. Call it before either of them; until
 * then both timers are 0, so those durations come out as the raw clock time.
 */
package com.lemon.brush.report

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * Events of the brush (graffiti) page. enterFrom names where the user came from (home, main,
 * push, splash, style) and goes with every event; the page's stay is timed from onEnter.
 */
object BrushReporter {

    private var enterFrom: String = ""

    @JvmStatic
    fun getEnterFrom(): String = enterFrom

    @JvmStatic
    fun setEnterFrom(from: String) {
        enterFrom = from
    }

    private var enterTime = 0L
    private var engineStartTime = 0L

    @JvmStatic
    fun onEnter() {
        enterTime = System.currentTimeMillis()
        // The engine timer starts with the page, so a duration of 350 means init finished 350 ms
        // after onEnter.
        engineStartTime = enterTime
        report("enter_graffiti_page")
    }

    @JvmStatic
    fun onEngineInitialized() {
        report("graffiti_engine_init", "duration" to (System.currentTimeMillis() - engineStartTime).toString())
    }

    @JvmStatic
    fun reportResume() = report("graffiti_page_resume")

    @JvmStatic
    fun reportCategoryClick(category: String) = report("click_graffiti_category", "category" to category)

    @JvmStatic
    fun reportSaveResult(success: Boolean) = report("graffiti_save_result", "success" to if (success) "1" else "0")

    @JvmStatic
    fun reportDraw(pen: String?, category: String?) =
        report("graffiti_draw", "pen" to (pen ?: ""), "category" to (category ?: ""))

    @JvmStatic
    fun reportPenSelected(category: String?, pen: String?) =
        report("click_graffiti_pen", "category" to (category ?: ""), "pen" to (pen ?: ""))

    @JvmStatic
    fun reportLeave() = report("leave_graffiti_page")

    @JvmStatic
    fun reportExitType(type: String) = report("graffiti_exit", "type" to type)

    @JvmStatic
    fun reportExitDuration(type: String) =
        report("graffiti_stay_duration", "type" to type, "duration" to (System.currentTimeMillis() - enterTime).toString())

    /**
     * enter_from goes in first, so a later pair with the same key would overwrite it. All values
     * are strings: durations in milliseconds and success as 1 or 0.
     */
    private fun report(event: String, vararg params: Pair<String, String>) {
        val map = HashMap<String, String>()
        map["enter_from"] = enterFrom
        params.forEach { map[it.first] = it.second }
        ReportManager.report(event, map, ReportChannel.TOUTIAO)
    }
}
