/*
 * Registers the built-in crash rules and then installs the uncaught-exception handler with the
 * debug flag, so the rules are in place before any crash reaches the handler.
 */
package com.garreza.beautyplus.crash

import com.bytedance.common.utility.DebugUtils

object CrashRuleDefaults {

    fun init() {
        registerDefaults()
        UncaughtHandlerInstaller.install(DebugUtils.debug())
    }

    private fun registerDefaults() {
        // Ignore RuntimeException raised from WebViewDelegate.getPackageId
        CrashRegistry.register(
            CrashRule(
                RuntimeException::class.java,
                StackLocation("android.webkit.WebViewDelegate", "getPackageId")
            )
        )
    }
}
