/*
 * Turns named requests coming from web page scripts into task objects, runs them and sends their
 * results back to the page. One shared dispatcher is bound to a page callback and a view provider.
 * dispatch then picks either a task or a direct action by the request name. Each task is parsed,
 * dropped if it conflicts with the current task, and otherwise tracked and executed. The shared
 * listener untracks finished tasks and forwards results for a fixed set of names. detach unbinds
 * the page and cancels all tracked tasks.
 */
package com.garreza.beautyplus.webjs

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import com.garreza.beautyplus.route.Router
import com.garreza.beautyplus.share.ShareView
import com.garreza.beautyplus.uimodule.widget.ToastUtil
import com.garreza.beautyplus.webjs.context.CallContext
import com.garreza.beautyplus.webjs.task.AppIsInstalledTask
import com.garreza.beautyplus.webjs.task.ClientShareManager
import com.garreza.beautyplus.webjs.task.DownloadAppTask
import com.garreza.beautyplus.webjs.task.GetInfoTask
import com.garreza.beautyplus.webjs.task.FeedbackUploadLogTask
import com.garreza.beautyplus.webjs.task.FetchTask
import com.garreza.beautyplus.webjs.task.GetAppInfoTask
import com.garreza.beautyplus.webjs.task.GetNetworkTask
import com.garreza.beautyplus.webjs.task.JsTask
import com.garreza.beautyplus.webjs.task.LMReportLogTask
import com.garreza.beautyplus.webjs.task.LaunchAppTask
import com.garreza.beautyplus.webjs.task.SaveTask
import com.garreza.beautyplus.webjs.task.SetPageTitleTask
import com.garreza.beautyplus.webjs.task.ShareTask
import com.garreza.beautyplus.webjs.task.ShareNowTask
import com.bytedance.sdk.bridge.model.BridgeResult
import com.lemon.faceu.sdk.utils.FuLog
import org.json.JSONException
import org.json.JSONObject
import java.util.Vector

class JsTaskDispatcher private constructor() {

    /**
     * A task stays here until it reports finish, is cancelled as the current task, or detach
     * clears the list; Vector synchronizes add and remove.
     */
    private val tasks = Vector<JsTask>()

    /**
     * Most recently started task, used to reject a new task that conflicts with it and reported by
     * getTaskStatus.
     */
    private var currentTask: JsTask? = null
    private val taskListener = object : JsTask.Callback2 {
        override fun onTaskFinish(isSuccess: Boolean, self: JsTask) {
            removeTask(self)
            // Clears currentTask only when the finished task conflicts with it, so an older task
            // finishing does not drop a newer running one.
            if (self.isConflictWith(currentTask))
                currentTask = null
        }

        override fun onTaskResult(keyCode: String, jsonResult: JSONObject, callbackFunc: CallContext) {
            // Only these names forward results to the page; results under any other name are
            // dropped here.
            if (keyCode == "LMMenuShare" ||
                    keyCode == "LMShare" ||
                    keyCode == "app.share" ||
                    keyCode == "app.launchApp" ||
                    keyCode == "downloadApp" ||
                    keyCode == "app.downloadApp" ||
                    keyCode == "setPageTitle" ||
                    keyCode == "app.setShareInfo" ||
                    keyCode == "fetch" ||
                    keyCode == "launchApp" ||
                    keyCode == "app.isAppInstalled" ||
                    keyCode == "isAppInstalled" ||
                    keyCode == "LMGetInfo" ||
                    keyCode == "app.getAppInfo" ||
                    keyCode == "app.getInfo" ||
                    keyCode == "getNetwork"
            ) {
                // A callback id takes precedence over a bridge context, and with neither the
                // result is not delivered. The id goes to the callback set in bind, which is null
                // before bind and after detach.
                if (callbackFunc.hasCallbackId()) {
                    jsCallback?.invoke(keyCode, jsonResult, callbackFunc.callbackId!!)
                } else if (callbackFunc.hasContext()) {
                    callbackFunc.context?.callback(BridgeResult.createResult(jsonResult))
                }
            }
        }
    }

    /**
     * Set by bind; receives the action name, the data and a callback id, which is the empty
     * constant for actions that have no reply id.
     */
    private var jsCallback: ((String, data: JSONObject, callbackId: String) -> Unit)? = null
    private var viewProvider: ViewProvider? = null

    /**
     * The holder object creates the single instance lazily, on the first getInstance call.
     */
    private object SingletonHolder {
        private val holder = JsTaskDispatcher()
        fun getInstance() = SingletonHolder.holder
    }

    companion object {
        fun getInstance() = JsTaskDispatcher.SingletonHolder.getInstance()
    }

    fun bind(callback: (action: String, data: JSONObject, callbackId: String) -> Unit, viewProvider: ViewProvider?) {
        this.jsCallback = callback
        this.viewProvider = viewProvider
    }

    /**
     * Unbinds the page callback and view provider, then cancels every tracked task and empties the
     * list; currentTask is not reset here.
     */
    fun detach() {
        jsCallback = null
        viewProvider = null
        tasks.forEach { task ->
            task.cancelTask()
        }
        tasks.clear()
    }

    @Suppress("unused")
    fun getTaskStatus() = currentTask?.taskType

    /**
     * Cancels and untracks the current task, then clears it so the next dispatch is not rejected
     * as a conflict.
     */
    fun cancelCurrentTask() {
        currentTask?.cancelTask()
        currentTask?.let {
            removeTask(it)
        }
        currentTask = null
    }

    /**
     * Maps a request name to a task or a direct action, and several names share a branch, such as
     * "launchApp" and "app.launchApp". Unknown names and the camera names do nothing. For example,
     * "LMShare" builds a ShareNowTask with the provider's share view, while "LMMenuShare" only
     * stores share info and starts no task.
     */
    @Suppress("unused")
    fun dispatch(code: String, data: JSONObject, activity: Activity? = null, callbackFunc: CallContext? = null, group: String? = null, source: String? = null) {
        FuLog.i("JsTaskDispatcher", "code $code,dataStr $data,callbackFunc $callbackFunc")
        var task: JsTask? = null
        when (code) {
            "isAppInstalled", "app.isAppInstalled" -> task = AppIsInstalledTask(activity, taskListener, callbackFunc)

            "fetch" -> task = FetchTask(activity, taskListener, callbackFunc)

            "app.downloadApp",
            "downloadApp" -> task = DownloadAppTask(activity, taskListener, callbackFunc)

            "app.getInfo",
            "LMGetInfo" -> task = GetInfoTask(activity, taskListener, callbackFunc)

            "app.getAppInfo" -> task = GetAppInfoTask(activity, taskListener, callbackFunc)

            "app.setShareInfo" -> ClientShareManager.getInstance().setShareInfo(data.toString(), callbackFunc)

            "app.share", "LMShare" -> {
                // The share view is null when no provider is bound.
                task = ShareNowTask(activity, viewProvider?.getShareView(), taskListener, callbackFunc)
            }

            "setPageTitle", "view.setTitle" -> {
                task = SetPageTitleTask(activity, taskListener, viewProvider?.getTitleView(), callbackFunc)
            }

            "LMSave", "app.save" -> task = SaveTask(activity, taskListener)

            "launchApp", "app.launchApp" -> task = LaunchAppTask(activity, taskListener, callbackFunc)

            "closeWebView", "view.close" -> {
                ToastUtil.makeText(callbackFunc?.context?.activity, "close callback", Toast.LENGTH_SHORT).show()
                // Close is handed to the page callback with the empty id; no task is created.
                jsCallback?.invoke(code, data, WebJsConstants.EMPTY)
            }

            "LMMenuShare" -> {
                ClientShareManager.getInstance().setShareInfo(data.toString(), callbackFunc)
            }

            "getNetwork" -> task = GetNetworkTask(activity, taskListener, callbackFunc)

            "LMJumpToBrowser" -> {
                jsCallback?.invoke(code, data, WebJsConstants.EMPTY)
            }

            "view.open", "LMJumpToDeepLink" -> {
                // The boolean result of openDeepLink is ignored.
                openDeepLink(data, group, source)
            }

            "app.reportLog" -> {
                task = FeedbackUploadLogTask(activity, taskListener)
            }

            "LMReportLog" -> {
                task = LMReportLogTask(activity, taskListener)
            }

            "LMCamera", "media.camera" -> {
            }

            "LMToggleMenuShare",
            "app.toggleMenuShare" -> {
                jsCallback?.invoke(code, data, WebJsConstants.EMPTY)
            }
        }
        task?.let {
            // Params are parsed before the conflict check, so a rejected task is still built and
            // parsed but never tracked or executed.
            it.parseParams(data.toString())

            if (isRunningTask(it)) {
                return
            }

            // The task becomes current before it is tracked and run, so its own finish callback
            // can clear currentTask.
            currentTask = it
            addTask(it)

            currentTask?.execute()
        }
    }

    /**
     * Runs a share task with the callback stored by an earlier setShareInfo and no params. Unlike
     * dispatch, it skips the conflict check and replaces any current task.
     */
    fun showShare(activity: Activity, shareItemsLayout: ShareView) {
        val callbackFunc = ClientShareManager.getInstance().getShareCallback()
        val task = ShareTask(activity, shareItemsLayout, taskListener, callbackFunc)
        task.parseParams(null)

        currentTask = task
        addTask(task)

        currentTask?.execute()
    }

    private fun removeTask(task: JsTask) {
        tasks.remove(task)
    }

    private fun addTask(task: JsTask) {
        tasks.add(task)
    }

    /**
     * True when the current task reports a conflict with the candidate; false when there is no
     * current task.
     */
    private fun isRunningTask(task: JsTask): Boolean {
        return currentTask?.isConflictWith(task) == true
    }

    /**
     * 打开deepLink
     */
    private fun openDeepLink(data: JSONObject, group: String?, source: String?): Boolean {
        try {
            // A missing key yields an empty string, which is still parsed and routed.
            val deepLink = data.optString("deepLink") ?: return true
            val url = Uri.parse(deepLink)
            // The router resolves the URI tagged with source "h5_deeplink" plus the page's group
            // and source; a null route info means nothing opens.
            val routeInfo = Router.getRouter().parseUriWithSource(url, "h5_deeplink", group,
                    source)

            routeInfo?.route(null, null, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Returns false whether routing ran or a JSONException was caught.
        return false
    }
}
