package com.ss.android.ugc.asve.recorder

import android.os.RemoteException
import org.json.JSONObject

/**
 * Where the recorder reports monitor events, app-log events and unexpected states.
 */
interface IRecordPresenterMonitor {
    @Throws(RemoteException::class)
    fun monitorEvent(serviceName: String?, category: String?, metric: String?, extraLog: String?)

    fun mobClickEventV3(key: String, map: Map<String, String>)

    fun ensureNotReachHere(throwable: Throwable, key: String)

    fun monitorLog(logType: String?, logExtra: JSONObject?)
}
