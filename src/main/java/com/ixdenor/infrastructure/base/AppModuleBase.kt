package com.ixdenor.infrastructure.base

import android.app.Application
import com.ixdenor.infrastructure.delegate.ServiceLocator

/**
 * initialize must run before application or appName is read, because only it sets them.
 */
open class AppModuleBase {
    var application: Application by ServiceLocator.notNull()
    var appName: String by ServiceLocator.notNull()

    open fun initialize(context: Application, appName: String) {
        this.application = context
        this.appName = appName
    }
}
