package com.ixdenor.infrastructure.base

import android.app.Application
import com.ixdenor.infrastructure.device.TopActivityTracker

object ModuleCommon : AppModuleBase() {
    override fun initialize(context: Application, appName: String) {
        super.initialize(context, appName)
        // The base properties are set before TopActivityTracker.init gets the context.
        TopActivityTracker.init(context)
    }
}
