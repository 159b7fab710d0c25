package com.garreza.beautyplus.moduleinit.main

import android.content.Context
import com.garreza.beautyplus.crash.CrashRuleDefaults
import com.garreza.beautyplus.moduleinit.ModuleInit

/**
 * The main module's start-up registration: the crash rules (the WebView getPackageId crash is
 * swallowed, the main looper kept running) and the uncaught-exception handler that applies them.
 */
class MainModuleInit : ModuleInit() {
    override fun onInit(context: Context) {
        CrashRuleDefaults.init()
    }
}
