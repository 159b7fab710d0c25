/*
 * Holds a module's Application and app name in delegated properties, both assigned together by the
 * open initialize method.
 */
package com.ixdenor.infrastructure.base

import android.app.Application
import com.ixdenor.infrastructure.delegate.NotNullDelegates

open class AppModuleBase {
    var application: Application by NotNullDelegates.notNull()
    var appName: String by NotNullDelegates.notNull()

    open fun initialize(context: Application, appName: String) {
        this.application = context
        this.appName = appName
    }
}
