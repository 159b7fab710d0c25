/*
 * Module initializer that starts block monitoring and then the crash reporter. It hands the
 * reporter the application, version values, one crash descriptor and a callback that ignores
 * descriptor results.
 */
package com.garreza.beautyplus.crash

import android.app.Application
import android.content.Context

import com.garreza.beautyplus.moduleinit.ModuleInit
import com.garreza.beautyplus.monitor.BlockInstrument
import com.lm.components.componentgodzilla.CrashDesc
import com.lm.components.componentgodzilla.CrashDescCallback
import com.lm.components.componentgodzilla.GodzillaCrashReporter

class CrashReporterInit : ModuleInit() {

    override fun onInit(context: Context) {
        BlockInstrument.initialize().start()
        // The cast requires the context given to onInit to be the Application itself; any other
        // Context throws ClassCastException.
        GodzillaCrashReporter.start(
            context as Application,
            "3.0.4",
            "30405".toInt(),
            buildDescriptors(),
            NoOpCrashListener()
        )
    }

    fun flushReports() {
        GodzillaCrashReporter.reportRegisterException()
    }

    private fun buildDescriptors(): List<CrashDesc> {
        val descriptors = ArrayList<CrashDesc>()
        descriptors.add(buildDescriptor())
        return descriptors
    }

    private fun buildDescriptor(): CrashDesc {
        val descriptor = CrashDesc()
        descriptor.setMethodName("getPackageId")
        // Describes the same WebViewDelegate.getPackageId location that CrashRuleDefaults
        // registers for the local handler.
        descriptor.setClassName("android.webkit.WebViewDelegate")
        descriptor.setCrashType("javaClass")
        return descriptor
    }

    /**
     * start requires a callback; descriptor results are not acted on.
     */
    private class NoOpCrashListener : CrashDescCallback {
        override fun onCrashDesc(crashDesc: CrashDesc) {
        }
    }
}
