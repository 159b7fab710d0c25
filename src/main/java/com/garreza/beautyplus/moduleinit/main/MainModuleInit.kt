package com.garreza.beautyplus.moduleinit.main

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit

class MainModuleInit : ModuleInit() {
    override fun onInit(context: Context) {
        // The tree holds no main module for this hook to start.
    }
}
