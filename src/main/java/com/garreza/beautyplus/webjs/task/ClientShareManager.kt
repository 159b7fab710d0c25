package com.garreza.beautyplus.webjs.task

import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.webjs.context.CallContext
import org.json.JSONObject

/**
 * What the page asked to be shared ("app.setShareInfo" / "LMMenuShare"): the share info and the
 * page callback that hears the share's result.
 */
class ClientShareManager private constructor() {
    private var shareInfo: JSONObject? = null
    private var shareCallback: CallContext? = null

    fun setShareInfo(info: String, callback: CallContext?) {
        shareInfo = try { JSONObject(info) } catch (e: Exception) { null }
        shareCallback = callback
    }

    fun getShareCallback(): CallContext? = shareCallback

    fun getShareInfo(): JSONObject? = shareInfo

    /** The page's back button was tapped. */
    fun reportBack(pageUrl: String?, projectName: String?) = report("click_web_page_back", pageUrl, projectName)

    /** The page's share button was tapped. */
    fun reportShare(pageUrl: String?, projectName: String?) = report("click_web_page_share", pageUrl, projectName)

    private fun report(event: String, pageUrl: String?, projectName: String?) {
        ReportManager.report(event, mapOf("url" to (pageUrl ?: ""), "project_name" to (projectName ?: "")))
    }

    companion object {
        private val instance = ClientShareManager()

        fun getInstance(): ClientShareManager = instance
    }
}
