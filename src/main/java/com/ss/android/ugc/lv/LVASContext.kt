/*
 * Supplies the recording engine's context from LVRecorderClient: fixed feature flags, the app
 * field and logger read when the object is built, a monitor that forwards engine events to the
 * client, and a path adaptor that leaves paths unchanged; the monitor and adaptor are built lazily
 * on first access.
 */
package com.ss.android.ugc.lv

import android.os.RemoteException
import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.context.IASContext
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.vesdk.VEAppField
import org.json.JSONObject

internal class LVASContext : IASContext {
    override val enableSandBox: Boolean
        get() = false
    /**
     * Read once at construction; the !! throws NullPointerException if LVRecorderClient has no app
     * field yet, and the same holds for logger below.
     */
    override val veAppField: VEAppField = LVRecorderClient.appField!!

    override val enableOpengl3: Boolean = true

    override val presenterMonitor: IRecordPresenterMonitor by lazy {
        object : IRecordPresenterMonitor {
            @Throws(RemoteException::class)
            override fun monitorEvent(
                serviceName: String?,
                category: String?,
                metric: String?,
                extraLog: String?
            ) {
                // The monitor is looked up on every call, so one set after this object exists is
                // still used, and a null monitor makes the call do nothing.
                LVRecorderClient.monitor?.monitorEvent(serviceName, category, metric, extraLog)
            }

            override fun mobClickEventV3(key: String, map: Map<String, String>) {
                // Event reports go through onEvent rather than the monitor, so they do not depend
                // on a monitor being set.
                LVRecorderClient.onEvent(key, map)
            }

            override fun ensureNotReachHere(throwable: Throwable, key: String) {
                LVRecorderClient.monitor?.ensureNotReachHere(throwable, key)
            }

            override fun monitorLog(logType: String?, logExtra: JSONObject?) {
                LVRecorderClient.monitor?.monitorLog(logType, logExtra)
            }


        }
    }
    override val logger: IASLogger = LVRecorderClient.logger!!

    override val pathAdaptor: IASPathAdaptor by lazy {
        object : IASPathAdaptor {
            override fun getAdaptionPath(path: String, type: IASPathAdaptor.MediaType): String {
                return this@LVASContext.getAdaptionPath(
                    path,
                    when (type) {
                        IASPathAdaptor.MediaType.AUDIO -> IASPathAdaptor.MediaType.AUDIO
                        IASPathAdaptor.MediaType.IMAGE -> IASPathAdaptor.MediaType.IMAGE
                        IASPathAdaptor.MediaType.VIDEO -> IASPathAdaptor.MediaType.VIDEO
                    }
                )
            }
        }
    }

    fun getAdaptionPath(
        path: String,
        type: IASPathAdaptor.MediaType
    ): String {
        // Every path comes back unchanged, e.g. "/a.mp4" as VIDEO gives "/a.mp4".
        return path
    }

    override val enableTT265Decoder: Boolean = true
}
