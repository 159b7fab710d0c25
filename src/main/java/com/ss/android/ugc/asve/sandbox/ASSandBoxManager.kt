package com.ss.android.ugc.asve.sandbox

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.ss.android.ugc.asve.AS

/**
 * Runs the recorder in a separate ":sandbox" process when the host asks for it (IASContext.enableSandBox).
 */
object ASSandBoxManager {
    private const val SANDBOX_PROCESS_SUFFIX = ":sandbox"

    @Volatile
    var sandboxStarted = false
        private set

    fun startSandbox() {
        sandboxStarted = true
    }

    fun isOnSandBoxProcess(): Boolean {
        val am = AS.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name?.endsWith(SANDBOX_PROCESS_SUFFIX) == true
    }
}
