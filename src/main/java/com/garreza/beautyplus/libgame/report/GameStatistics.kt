/*
 * Sends the game's analytics events through ReportManager, one event name per method, with
 * parameters as a string-to-string map.
 */
package com.garreza.beautyplus.libgame.report

import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * 游戏埋点：加载弹窗、开始、错误、结果页的保存/分享/再玩一次
 */
object GameStatistics {

    fun reportLoadingShow(sourceFrom: String) {
        ReportManager.report("pose_game_loading_show", mapOf("source_from" to sourceFrom))
    }

    fun reportPlayClick(sourceFrom: String) {
        ReportManager.report("pose_game_play_click", mapOf("source_from" to sourceFrom))
    }

    fun reportError(errorCode: Int) {
        // Error codes go out as decimal strings, since every value in these maps is a string.
        ReportManager.report("pose_game_error", mapOf("error_code" to errorCode.toString()))
    }

    fun reportPlayAgain() {
        // An event without parameters still sends an empty map.
        ReportManager.report("pose_game_play_again", emptyMap<String, String>())
    }

    fun reportSaveResult(errorCode: Int) {
        ReportManager.report("pose_game_save", mapOf("error_code" to errorCode.toString()))
    }

    fun reportShare(errorCode: Int, status: String, shareType: String) {
        ReportManager.report(
            "pose_game_share",
            mapOf("error_code" to errorCode.toString(), "status" to status, "share_type" to shareType)
        )
    }
}
