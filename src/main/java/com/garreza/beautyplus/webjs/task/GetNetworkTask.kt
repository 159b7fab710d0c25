/*
 * Reports the connection type read from the activity's ConnectivityManager in one synchronous
 * answer under "getNetwork"; it takes no parameters.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.garreza.beautyplus.webjs.context.CallContext
import org.json.JSONObject

/**
 * "getNetwork": whether the device is on Wi-Fi, mobile data or offline.
 */
class GetNetworkTask(activity: Activity?, callback: JsTask.Callback2, private val callContext: CallContext?) : JsTask(activity, callback) {
    override fun execute() {
        val manager = mActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        // A null activity, manager or active network, or a network that is not connected, gives
        // "none"; any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
        val type = when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> "mobile"
        }
        responder.onResult("getNetwork", JSONObject().put("netType", type), callContext)
    }

    override fun getTaskType(): Int = 12

    override fun parseParams(data: String?) {
    }

    override fun cancelTask() {
    }

    override fun isConflictWith(task: JsTask?): Boolean = false
}
