package com.ixdenor.infrastructure.base

import android.app.Application
import com.ixdenor.infrastructure.device.AppInitializer

object ModuleCommon : AppModuleBase() {
    override fun initialize(context: Application, appName: String) {
        super.initialize(context, appName)
        // The base properties are set before AppInitializer.init gets the context.
        AppInitializer.init(context)
    }
}
