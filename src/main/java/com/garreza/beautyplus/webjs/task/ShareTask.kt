package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.share.ShareView
import com.garreza.beautyplus.webjs.context.CallContext
import com.lm.components.share.core.ShareContent
import org.json.JSONException
import org.json.JSONObject

/**
 * The page's share menu: shows the page's share panel, and the target the user picks shares the
 * link the page set with "app.setShareInfo" (title, desc, url). The page hears the picked channel,
 * or code 0 when there is nothing to share.
 */
open class ShareTask(activity: Activity?, private val shareView: ShareView?, callback: JsTask.Callback2,
                     private val callContext: CallContext?) : JsTask(activity, callback) {
    protected var shareInfo: JSONObject? = null

    override fun parseParams(data: String?) {
        shareInfo = if (data == null) ClientShareManager.getInstance().getShareInfo() else try {
            JSONObject(data)
        } catch (e: JSONException) {
            null
        }
    }

    open fun resultKey(): String = "app.share"

    override fun execute() {
        val view = shareView
        val activity = mActivity
        val info = shareInfo
        if (view == null || activity == null || info == null) {
            responder.onResult(resultKey(), JSONObject().put("code", 0), callContext)
            return
        }
        view.setShareClickListener { type, channel ->
            val text = listOf(info.optString("title"), info.optString("url")).filter { it.isNotEmpty() }.joinToString(" ")
            channel.shareText(ShareContent.create(activity, null, text, info.optString("desc"), null, info.optString("image")))
            view.hide()
            responder.onResult(resultKey(), JSONObject().put("code", 1).put("channel", type.name), callContext)
        }
        view.show()
    }

    override fun getTaskType(): Int = 16

    override fun cancelTask() {
        shareView?.setShareClickListener(null)
    }

    override fun isConflictWith(task: JsTask?): Boolean = task is ShareTask
}
