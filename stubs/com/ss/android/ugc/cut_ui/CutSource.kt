package com.ss.android.ugc.cut_ui

/**
 * Stand-in for the CutSame template SDK (cut_ui): where a template comes from, a zip URL (or a
 * local zip path) or a saved workspace folder.
 */
data class CutSource(val value: String, val type: CutSourceType)

enum class CutSourceType(val desc: String) {
    URL("url"),
    WORKSPACE("workspace")
}
