/*
 * Holds process-wide SDK state: attachApplication stores the application context, and init stores
 * the IASContext and creates its two directories. It then starts the VE SDK through
 * VESdkInitializer and starts the sandbox when enabled and not already inside it. Call
 * attachApplication before init, because VESdkInitializer reads applicationContext.
 */
package com.ss.android.ugc.asve

import android.annotation.SuppressLint
import android.content.Context
import com.ss.android.ugc.asve.context.IASContext
import com.ss.android.ugc.asve.sandbox.ASSandBoxManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.JvmField

@SuppressLint("CI_StaticFieldLeak")
object AS {

    @JvmField
    val TAG = "AS"
    /**
     * Set only after every init step returns; if one throws, this stays false, so a later init
     * call repeats the steps.
     */
    private var asInited = false
    private val lock = ReentrantLock()

    lateinit var applicationContext: Context
        private set
    lateinit var context: IASContext
        private set

    fun attachApplication(application: Context) {
        applicationContext = application
    }

    fun init(context: IASContext) {
        // This check skips the lock once setup is done; the inner check stops a second thread that
        // was waiting on the lock from repeating setup.
        if (!asInited) {
            try {
                lock.lock()
                if (!asInited) {
                    this@AS.context = context
                    context.workspace.mkdirs()
                    context.amazingShareDir.mkdirs()
                    VESdkInitializer.initSDK()
                    if (context.enableSandBox && !isOnSandBoxProcess()) {
                        ASSandBoxManager.startSandbox()
                    }
                    asInited = true
                }
            } finally {
                lock.unlock()
            }
        }
    }

    fun isOnSandBoxProcess(): Boolean {
        return ASSandBoxManager.isOnSandBoxProcess()
    }
}
