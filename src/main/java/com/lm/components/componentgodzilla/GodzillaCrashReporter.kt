/*
 * Starts Godzilla for an Application. A builder made from the app receives objects from the anr,
 * crash and sysopt packages, then a cloud uncaught-exception catcher, and is then started. The
 * caller's crash list, versions and callback reach the catcher only through CrashInfoProvider.
 */
package com.lm.components.componentgodzilla

import android.app.Application
import com.bytedance.platform.godzilla.crash.cloud.f

object GodzillaCrashReporter {

    fun start(
        app: Application,
        appVersion: String,
        updateVersion: Int,
        crashDesc: List<CrashDesc>,
        callback: CrashDescCallback
    ) {
        // The objects are passed to b.a one by one in this fixed order.
        val b = com.bytedance.platform.godzilla.a_2.a_3(app)
        b.a(com.bytedance.platform.godzilla.anr.c_2())
        b.a(com.bytedance.platform.godzilla.crash.e_2())
        b.a(com.bytedance.platform.godzilla.crash.d_2())
        b.a(com.bytedance.platform.godzilla.anr.b_2())
        b.a(com.bytedance.platform.godzilla.sysopt.e_2())
        b.a(com.bytedance.platform.godzilla.crash.b.a_2())
        b.a(com.bytedance.platform.godzilla.crash.b.b_2())
        b.a(com.bytedance.platform.godzilla.crash.b.c_2())
        b.a(com.bytedance.platform.godzilla.crash.b.d_2())

        b.a(f())

        // The catcher reads versions and crash portraits from CrashInfoProvider, which converts
        // the CrashDesc list again on every read. It sends matched portraits back to callback as
        // CrashDesc.
        val cloudCatcher = com.bytedance.platform.godzilla.crash.cloud.CloudUncaughtExceptionCatcher(
            CrashInfoProvider(
                crashDesc,
                appVersion,
                updateVersion,
                callback,
            ),
            app.applicationContext
        )
        // The cloud catcher is the last object added before b.Pe() is called and the result is
        // started.
        b.a(cloudCatcher)
        com.bytedance.platform.godzilla.a_2.a(b.Pe()).start()
    }

    fun reportRegisterException() {
        com.bytedance.platform.godzilla.a_2.Pd().a(com.bytedance.platform.godzilla.b.d_2.REGISTER_EXCEPTION)
    }
}
