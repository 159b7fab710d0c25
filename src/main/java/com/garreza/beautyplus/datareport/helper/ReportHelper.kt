/*
 * Every public reporter goes through liquify, which sends one liquify_edit_action event on the
 * TOUTIAO channel with the action and at most one extra string pair.
 */
package com.garreza.beautyplus.datareport.helper

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * Reports of the liquify (reshape) editor.
 */
object ReportHelper {
    private fun liquify(action: String, extra: Pair<String, String>? = null) {
        val params = HashMap<String, String>()
        params["action"] = action
        // With no extra, as for undo and compare, only action is sent; an extra keyed action would
        // overwrite it.
        extra?.let { params[it.first] = it.second }
        ReportManager.report("liquify_edit_action", params, ReportChannel.TOUTIAO)
    }

    /**
     * Ints go out as decimal strings, so range 35 is sent as "35".
     */
    @JvmStatic
    fun reportLiquifyEdit(range: Int) = liquify("edit", "range" to range.toString())

    @JvmStatic
    fun reportLiquifyLevel(range: Int) = liquify("level", "range" to range.toString())

    @JvmStatic
    fun reportLiquifyExport(editCount: Int) = liquify("export", "edit_count" to editCount.toString())

    @JvmStatic
    fun reportLiquifyUndo() = liquify("undo")

    @JvmStatic
    fun reportLiquifyClose(editCount: Int) = liquify("close", "edit_count" to editCount.toString())

    @JvmStatic
    fun reportLiquifyCompare() = liquify("compare")
}
